/*
 * Connects the activity's views to its fields by resource id and routes taps on the back, OK and
 * add-image controls to its click method. bind runs findRequiredView for five views, and unbind
 * clears those same five fields. The local view variable is reused for each view that also gets a
 * listener.
 */
package com.zenvafen.app.webcallactivity.webcallupload;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

public class WebCallImageActivity$$ViewBinder<T extends WebCallImageActivity>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = ((ImageView)finder.castView(view, R.id.ivBack, "field 'ivBack'"));
    // DebouncingOnClickListener ignores a tap that arrives right after another one, so a quick
    // double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.click(clicked);
      }
    });
    // tvTitle and lvImage are bound as fields only and get no listener.
    target.tvTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'"));
    view = (View)finder.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'click'");
    target.tvOk = ((TextView)finder.castView(view, R.id.tvOk, "field 'tvOk'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.click(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.fabAddImage, "field 'fabAddImage' and method 'click'");
    target.fabAddImage = ((FloatingActionButton)finder.castView(view, R.id.fabAddImage, "field 'fabAddImage'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.click(clicked);
      }
    });
    target.lvImage = ((ListView)finder.castView((View)finder.findRequiredView(source, R.id.lvImage, "field 'lvImage'"), R.id.lvImage, "field 'lvImage'"));
  }
  
  /**
   * Nulls every field that bind set, so the activity no longer holds its views.
   */
  public void unbind(T target)
  {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvOk = null;
    target.fabAddImage = null;
    target.lvImage = null;
  }
}
