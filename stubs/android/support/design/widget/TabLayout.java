// Stand-in for the design library's TabLayout (not served): a row of tabs named after a
// ViewPager's page titles; tapping one opens its page, and the pager's page marks its tab.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 24, 0, 24);
            view.setText(viewPager.getAdapter().getPageTitle(i));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(new Tab(view));
        }
        mark(viewPager.getCurrentItem());
        // Each call adds one more listener and keeps the earlier one, unlike the library, which
        // removes the listener it set before.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mark(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void mark(int selected) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).view.setSelected(i == selected);
            tabs.get(i).view.setTextColor(i == selected ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
        }
    }

    public Tab getTabAt(int index) {
        // A negative index throws here, unlike the library's TabLayout, which gives null for any
        // index outside its tabs.
        return index < tabs.size() ? tabs.get(index) : null;
    }

    public static final class Tab {
        final TextView view;

        Tab(TextView view) {
            this.view = view;
        }
    }
}
