/*
 * A dashboard of count tiles, one for each type from IncomePackageSearchType.get4filter. initView
 * styles each tile and tags it with its type, and tapping a tile opens IncomePackageListActivity
 * filtered by that type. Counts come from the incomeListDetail command and are reordered in
 * update() before being matched to the tiles by index.
 */
package com.cymemex.eboxcourier;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dhy.xintent.XCommon;
import com.dhy.xintent.XIntent;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.IncomePackageSearchType;
import com.cymemex.eboxlibrary.data.IHttpCommand;
import com.cymemex.eboxlibrary.util.BaseListFragment;

import java.util.List;

public class IncomePackageListDetailFragment extends BaseListFragment<IncomePackageSearchType> {

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 return inflater.inflate(R.layout.income_package_list_detail_layout,container,false);
	}

	@Override
    public IncomePackageSearchType[] getAllFetchType() {
	    return IncomePackageSearchType.get4filter();
	}

	@Override
    public void onClick(IncomePackageSearchType fetchType) {
		XIntent.startActivity(context,IncomePackageListActivity.class, fetchType);
	}

	@Override
    public IHttpCommand getCommand() {
		return HttpCommand.incomeListDetail;
	}

	@Override
    protected void initView() {
		itemLayout = (ViewGroup) findViewById(R.id.itemLayout);

        fetchTypes = getAllFetchType();
		findView(itemLayout, getString(R.string.filter_item));

		int padding = getResources().getDimensionPixelOffset(R.dimen.spacing_large);

		for (IncomePackageSearchType fetchType : fetchTypes) {
            // Each tile is looked up with its type's ordinal as the view id.
            View subView = itemLayout.findViewById(fetchType.ordinal());
			// Both rejection types show the same main label, and the type's own name goes into the
			// extra nickname view, which is made visible only for these two.
			if (fetchType==IncomePackageSearchType.rejection || fetchType==IncomePackageSearchType.back){
                XCommon.setText(subView, R.id.textViewName, "拒收");
                TextView v = (TextView) subView.findViewById(R.id.textViewNickName);
                v.setVisibility(View.VISIBLE);
                v.setText(fetchType.getName());
            } else XCommon.setText(subView, R.id.textViewName, fetchType.getName());

			// "-" is a placeholder until the counts arrive.
			XCommon.setText(subView, R.id.textViewCount, "-");
			subView.setBackgroundResource(fetchType.getBackgroundResourceId());
			subView.setPadding(padding, padding, padding, padding);
			subView.setOnClickListener(this);
			// The tag holds the type, so a click can tell which filter was chosen.
			subView.setTag(fetchType);
		}
	}

	@Override
    protected void update(List<Integer> count) {
        // Moves the count at index 3 to the end so the counts line up with fetchTypes. For
        // example, [a,b,c,d,e] becomes [a,b,c,e,d]. The list needs at least four entries and at
        // least fetchTypes.length entries.
        count.add(count.remove(3));
		for (int i = 0; i < fetchTypes.length; i++) {
			update(fetchTypes[i], count.get(i));
		}

	}
	
}
