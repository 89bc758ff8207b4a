package com.igexin.push.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.config.k;

// Base task that runs a database operation on the writable database
public abstract class d extends com.igexin.a.a.d.d
{
  private static final String a = k.a;
  // writable database, opened when the task runs
  protected SQLiteDatabase c;
  // cursor closed when the task finishes
  protected Cursor d;
  // notified after the operation has run
  public c f;
  protected ContentValues e;

  public d()
  {
    super(1);
  }

  public d(ContentValues values)
  {
    super(1);
    // Stays null when built with the no-argument constructor.
    this.e = values;
  }

  public abstract void a();

  @Override
  public void d()
  {
    this.z = true;
    this.U = true;
  }

  @Override
  public void c()
  {
    super.c();
    // Skips a null or already closed cursor; close failures are only logged.
    if ((this.d != null) && (!this.d.isClosed()))
    {
      try
      {
        this.d.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public final int b()
  {
    return -2147483640;
  }

  @Override
  protected void e()
  {
  }

  @Override
  public void a_()
  {
    super.a_();
    // Opened before a() runs so subclasses can use c inside it.
    this.c = com.igexin.push.core.f.a().k().getWritableDatabase();
    a();
    // Skipped when f is null; the operation still runs.
    if (this.f != null)
    {
      com.igexin.a.a.b.d.c().a(this.f);
      com.igexin.a.a.b.d.c().d();
    }
  }
}
