/*
 * Shows a daily summary screen. A single eboxDaily request fetches counts, a rank ratio and hourly
 * figures, and its reply drives both the text views and a line chart. The response callback parses
 * the reply into data, builds the 25-point list datas, and calls update. update plots that list,
 * sets the wave view to the ratio and then fills the text views. data and datas are set only
 * inside that callback, so update and setTextviews rely on it having run first.
 */
package com.cymemex.eboxcourier;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dhy.xintent.XCommon;
import com.cymemex.eboxcourier.data.EboxDailyData;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.util.IBaseActivity;
import com.cymemex.eboxcourier.util.WaveView;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class EboxDailyActivity extends IBaseActivity{

	final boolean test = false;
	
	TextView rankPercent;
	WaveView waveView;

	EboxDailyData data;
	List<Integer> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ebox_daily_layout);
		rankPercent = (TextView) findViewById(R.id.textViewRankPercent);
		waveView = (WaveView) findViewById(R.id.waveView);
		fetchData();
	}

	void fetchData() {
		sendRequest(HttpCommand.eboxDaily, new OnResponseListener(context) {
			
			@Override
			public boolean onResponse(ResponsePacket response, Dialog progressDialog) {
				data = Helper.parseResponse(response, EboxDailyData.class);
				// a ratio above 1 is given in percent
				if(data.ratio > 1) data.ratio /= 100;
				// hourly is expected to be keyed "0_1" through "23_24". Any hour missing from the
				// map counts as 0.
				Map<String, Integer> dataMap = (Map<String, Integer>) data.hourly;
				// Index 0 holds a zero baseline so the line starts at x = 0. Each hour key
				// "i_(i+1)" then lands at index i + 1, so "0_1" sits at x = 1 and "23_24" at x =
				// 24, giving 25 values in all.
				datas = new ArrayList<Integer>();
				datas.add(0);
				for(int i = 0; i < 24; i++){
					// remove takes each hour's entry out of data.hourly as it is read.
					Integer count = dataMap.remove(i + "_" + (i + 1));
					datas.add(count == null ? 0 : count);
				}
				update();
				return false;
			}
		});
	}
	
	void setTextviews(){
		XCommon.setTextWithFormat(this, R.id.textViewStoreCount, data.store);
		XCommon.setTextWithFormat(this, R.id.textViewFetchCount, data.fetch);
		XCommon.setTextWithFormat(this, R.id.textViewUnfetchCount, data.unfetch);
		XCommon.setTextWithFormat(this, R.id.textViewTimeoutCount, data.outtime);
		// ratio is a fraction after fetchData, so a received 85 became 0.85; it is multiplied back
		// here to show a percentage.
		XCommon.setTextWithFormat(this, R.id.textViewRankPercent, data.ratio * 100);
	}

	void update() {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series;

		new Random();

		series = new XYSeries("test");

		// Plots all 25 entries of datas at x = 0 through 24.
		for(int i = 0; i < 25; i++){
			series.add(i, datas.get(i));
		}

		waveView.setPercent(data.ratio);
		dataset.addSeries(series);

		int blue = getResources().getColor(R.color.theme);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(blue);
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillPoints(true);
		renderer.addSeriesRenderer(r);

		float textSize = getResources().getDimensionPixelSize(R.dimen.text_size_default);
		
		renderer.setAxesColor(blue);
		renderer.setLabelsColor(blue);
		renderer.setXLabelsColor(blue);
		renderer.setYLabelsColor(0, blue);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsPadding(5);
		// Margins are top, left, bottom, right; the left margin is three text sizes wide to hold
		// the right-aligned Y labels.
		renderer.setMargins(new int[]{
				50, 
				(int) (3 * textSize), 
				0,
				getResources().getDimensionPixelOffset(R.dimen.title_bar_icon_padding)});
		renderer.setLabelsTextSize(textSize);
		renderer.setAxisTitleTextSize(textSize);
		
		// Turns off the automatic X labels so that only the hour marks 0, 4, 8, ..., 24 added
		// below appear, with x = 24 then labelled 24h.
		renderer.setXLabels(0);
		for(int i = 0; i < 7; i++){
			renderer.addXTextLabel(i * 4, String.valueOf(i * 4));
		}
		renderer.addXTextLabel(24, "24h");
		
		double min = 0;
        double max = 25;
        double minY = 0;
        // Keeps at least 0 to 100 on the Y axis. Above that, the peak is divided by 0.618 so that
        // it sits near 62% of the height; a peak of 200 gives 200 / 0.618 ≈ 323.6.
        double maxY = series.getMaxY() <= 100 ? 100 : series.getMaxY() / .618;
		renderer.setXAxisMin(min);
		renderer.setXAxisMax(max);
		renderer.setYAxisMin(minY);
		renderer.setYAxisMax(maxY);

		renderer.setChartTitleTextSize(textSize);
		
		renderer.setMarginsColor(Color.WHITE);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false);
		renderer.setShowLegend(false);
		renderer.setShowLabels(true);

		showChart(dataset, renderer);
		setTextviews();
	}
	
	public void showChart(XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// Each call adds another chart view to chartLayout.
		GraphicalView mView = ChartFactory.getLineChartView(context, dataset,
				renderer);
		LinearLayout chartLayout = (LinearLayout) findViewById(R.id.chartLayout);
		chartLayout.addView(mView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	
	
	
}
