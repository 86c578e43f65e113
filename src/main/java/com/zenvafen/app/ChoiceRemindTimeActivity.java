/*
 * Shows seven reminder options, lets the user pick exactly one and hands the picked index back to
 * the caller as an activity result. The starting choice arrives as the int extra selectRemind and
 * is highlighted in initView. Each click listener set up in initData highlights its own row and
 * resets the other six. The current choice is kept only in which check image is visible. When the
 * user leaves by the toolbar back item or the back key, checksVisibility turns that state back
 * into an index, and the reply uses result code 88 with the extra back.
 */
package com.zenvafen.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.view.actionbar.NavigationToolbar;

/**
 * The index order used throughout is choice_no_remind 0, at_start 1, advance_5 2, advance_15 3,
 * advance_30 4, advance_hour 5, advance_day 6. initView, checksVisibility and the caller must all
 * agree on it.
 */
public class ChoiceRemindTimeActivity extends BaseNavigationAdapterActivity {

    /**
     * Each option has a clickable row layout, a label whose color marks the choice (blue when
     * selected, black otherwise) and a check image that is VISIBLE only on the selected row.
     */
    @Bind(R.id.choice_no_remind_layout)
    RelativeLayout choice_no_remind_layout;

    @Bind(R.id.choice_no_remind_text)
    TextView choice_no_remind_text;

    @Bind(R.id.choice_no_remind_img)
    ImageView choice_no_remind_img;

    @Bind(R.id.choice_remind_at_start_layout)
    RelativeLayout choice_remind_at_start_layout;

    @Bind(R.id.choice_remind_at_start_text)
    TextView choice_remind_at_start_text;

    @Bind(R.id.choice_remind_at_start_img)
    ImageView choice_remind_at_start_img;

    @Bind(R.id.choice_remind_advance_5_layout)
    RelativeLayout choice_remind_advance_5_layout;

    @Bind(R.id.choice_remind_advance_5_text)
    TextView choice_remind_advance_5_text;

    @Bind(R.id.choice_remind_advance_5_img)
    ImageView choice_remind_advance_5_img;

    @Bind(R.id.choice_remind_advance_15_layout)
    RelativeLayout choice_remind_advance_15_layout;

    @Bind(R.id.choice_remind_advance_15_text)
    TextView choice_remind_advance_15_text;

    @Bind(R.id.choice_remind_advance_15_img)
    ImageView choice_remind_advance_15_img;

    @Bind(R.id.choice_remind_advance_30_layout)
    RelativeLayout choice_remind_advance_30_layout;

    @Bind(R.id.choice_remind_advance_30_text)
    TextView choice_remind_advance_30_text;

    @Bind(R.id.choice_remind_advance_30_img)
    ImageView choice_remind_advance_30_img;

    @Bind(R.id.choice_remind_advance_hour_layout)
    RelativeLayout choice_remind_advance_hour_layout;

    @Bind(R.id.choice_remind_advance_hour_text)
    TextView choice_remind_advance_hour_text;

    @Bind(R.id.choice_remind_advance_hour_img)
    ImageView choice_remind_advance_hour_img;

    @Bind(R.id.choice_remind_advance_day_layout)
    RelativeLayout choice_remind_advance_day_layout;

    @Bind(R.id.choice_remind_advance_day_text)
    TextView choice_remind_advance_day_text;

    @Bind(R.id.choice_remind_advance_day_img)
    ImageView choice_remind_advance_day_img;

    /**
     * Index received from the caller and read only in initView. Later clicks do not update it, so
     * the result is computed from the views instead.
     */
    int selectremind;

    /**
     * The layout returned here must contain all 21 bound ids, or binding fails.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_choice_remind_;
    }

    /**
     * Replaces the toolbar's left back action so that leaving this way also reports the current
     * choice.
     */
    @Override
    protected void initNavigationHeaderBar(NavigationToolbar navigationToolbar) {

        navigationToolbar.setNavigationLeftItemBackOnClickLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh result intent carries the selected index under the key back.
                // checksVisibility runs at click time, so the value reflects the last row tapped.
                Intent intent = new Intent();
                intent.putExtra("back", checksVisibility());
                // The result has to be set before finish for the caller to receive 88 and this
                // intent.
                setResult(88, intent);
                ChoiceRemindTimeActivity.this.finish();
            }
        });
        // Hides the left close item, leaving the back item as the left-side control.
        navigationToolbar.setNavigationLeftItemCloseShow(false);
    }

    /**
     * Highlights the row passed in by the caller. Only that row is touched; the others keep
     * whatever color and visibility the layout gives them.
     */
    @Override
    public void initView() {
        // A missing extra defaults to 0, so a caller that passes nothing sees the no-reminder row
        // selected. For example, selectRemind=3 turns the advance_15 label blue and shows its
        // check image, and backing out without a tap returns 3.
        selectremind = getIntent().getIntExtra("selectRemind", 0);
        switch (selectremind) {
            case 0:
                choice_no_remind_text.setTextColor(Color.BLUE);
                // The visible check image is what checksVisibility later reads, so it is set
                // together with the label color.
                choice_no_remind_img.setVisibility(View.VISIBLE);
                break;
            case 1:
                choice_remind_at_start_text.setTextColor(Color.BLUE);
                choice_remind_at_start_img.setVisibility(View.VISIBLE);
                break;
            case 2:
                choice_remind_advance_5_text.setTextColor(Color.BLUE);
                choice_remind_advance_5_img.setVisibility(View.VISIBLE);
                break;
            case 3:
                choice_remind_advance_15_text.setTextColor(Color.BLUE);
                choice_remind_advance_15_img.setVisibility(View.VISIBLE);
                break;
            case 4:
                choice_remind_advance_30_text.setTextColor(Color.BLUE);
                choice_remind_advance_30_img.setVisibility(View.VISIBLE);
                break;
            case 5:
                choice_remind_advance_hour_text.setTextColor(Color.BLUE);
                choice_remind_advance_hour_img.setVisibility(View.VISIBLE);
                break;
            case 6:
                choice_remind_advance_day_text.setTextColor(Color.BLUE);
                choice_remind_advance_day_img.setVisibility(View.VISIBLE);
                break;
            // An index outside 0 to 6 highlights nothing. If the layout hides all check images,
            // checksVisibility then returns 0.
            default:
                break;
        }

    }

    /**
     * Installs one click listener per row. Each listener writes all seven rows, so after any tap
     * exactly one check image is visible and checksVisibility has a single answer.
     */
    @Override
    public void initData() {

        // Sets the screen's title text.
        setTitle("提醒");
        // Unlike the other six listeners, this one sets its own row first and then resets the
        // rest. The order does not matter, because no row is written twice.
        choice_no_remind_layout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                //当此控件被点击后，此选项变为选中状态，其余选项全部变为非选中状态
                choice_no_remind_text.setTextColor(Color.BLUE);
                choice_no_remind_img.setVisibility(View.VISIBLE);

                choice_remind_at_start_text.setTextColor(Color.BLACK);
                choice_remind_at_start_img.setVisibility(View.GONE);

                choice_remind_advance_5_text.setTextColor(Color.BLACK);
                choice_remind_advance_5_img.setVisibility(View.GONE);

                choice_remind_advance_15_text.setTextColor(Color.BLACK);
                choice_remind_advance_15_img.setVisibility(View.GONE);

                choice_remind_advance_30_text.setTextColor(Color.BLACK);
                choice_remind_advance_30_img.setVisibility(View.GONE);

                choice_remind_advance_hour_text.setTextColor(Color.BLACK);
                choice_remind_advance_hour_img.setVisibility(View.GONE);

                choice_remind_advance_day_text.setTextColor(Color.BLACK);
                choice_remind_advance_day_img.setVisibility(View.GONE);

            }


        });


        // This listener and the five after it reset the other six rows first and set their own row
        // last.
        choice_remind_at_start_layout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                choice_no_remind_text.setTextColor(Color.BLACK);
                choice_no_remind_img.setVisibility(View.GONE);

                choice_remind_advance_5_text.setTextColor(Color.BLACK);
                choice_remind_advance_5_img.setVisibility(View.GONE);

                choice_remind_advance_15_text.setTextColor(Color.BLACK);
                choice_remind_advance_15_img.setVisibility(View.GONE);

                choice_remind_advance_30_text.setTextColor(Color.BLACK);
                choice_remind_advance_30_img.setVisibility(View.GONE);

                choice_remind_advance_hour_text.setTextColor(Color.BLACK);
                choice_remind_advance_hour_img.setVisibility(View.GONE);

                choice_remind_advance_day_text.setTextColor(Color.BLACK);
                choice_remind_advance_day_img.setVisibility(View.GONE);

                // Blue label plus visible check is the selected state, which checksVisibility maps
                // to 1.
                choice_remind_at_start_text.setTextColor(Color.BLUE);
                choice_remind_at_start_img.setVisibility(View.VISIBLE);


            }
        });
        //提前5分钟的选项控件监听
        choice_remind_advance_5_layout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {


                choice_no_remind_text.setTextColor(Color.BLACK);
                choice_no_remind_img.setVisibility(View.GONE);

                choice_remind_at_start_text.setTextColor(Color.BLACK);
                choice_remind_at_start_img.setVisibility(View.GONE);

                choice_remind_advance_15_text.setTextColor(Color.BLACK);
                choice_remind_advance_15_img.setVisibility(View.GONE);

                choice_remind_advance_30_text.setTextColor(Color.BLACK);
                choice_remind_advance_30_img.setVisibility(View.GONE);

                choice_remind_advance_hour_text.setTextColor(Color.BLACK);
                choice_remind_advance_hour_img.setVisibility(View.GONE);

                choice_remind_advance_day_text.setTextColor(Color.BLACK);
                choice_remind_advance_day_img.setVisibility(View.GONE);

                // Maps to 2 in checksVisibility. Unselected images use GONE, but checksVisibility
                // only tests for VISIBLE, so any hidden state reads as unselected.
                choice_remind_advance_5_text.setTextColor(Color.BLUE);
                choice_remind_advance_5_img.setVisibility(View.VISIBLE);

            }
        });


        //提前15分钟的选项控件监听
        choice_remind_advance_15_layout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {


                choice_no_remind_text.setTextColor(Color.BLACK);
                choice_no_remind_img.setVisibility(View.GONE);

                choice_remind_at_start_text.setTextColor(Color.BLACK);
                choice_remind_at_start_img.setVisibility(View.GONE);

                choice_remind_advance_5_text.setTextColor(Color.BLACK);
                choice_remind_advance_5_img.setVisibility(View.GONE);

                choice_remind_advance_30_text.setTextColor(Color.BLACK);
                choice_remind_advance_30_img.setVisibility(View.GONE);

                choice_remind_advance_hour_text.setTextColor(Color.BLACK);
                choice_remind_advance_hour_img.setVisibility(View.GONE);

                choice_remind_advance_day_text.setTextColor(Color.BLACK);
                choice_remind_advance_day_img.setVisibility(View.GONE);

                // Maps to 3 in checksVisibility.
                choice_remind_advance_15_text.setTextColor(Color.BLUE);
                choice_remind_advance_15_img.setVisibility(View.VISIBLE);

            }
        });


        //提前30分钟的选项控件监听
        choice_remind_advance_30_layout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {


                choice_no_remind_text.setTextColor(Color.BLACK);
                choice_no_remind_img.setVisibility(View.GONE);

                choice_remind_at_start_text.setTextColor(Color.BLACK);
                choice_remind_at_start_img.setVisibility(View.GONE);

                choice_remind_advance_5_text.setTextColor(Color.BLACK);
                choice_remind_advance_5_img.setVisibility(View.GONE);

                choice_remind_advance_15_text.setTextColor(Color.BLACK);
                choice_remind_advance_15_img.setVisibility(View.GONE);

                choice_remind_advance_hour_text.setTextColor(Color.BLACK);
                choice_remind_advance_hour_img.setVisibility(View.GONE);

                choice_remind_advance_day_text.setTextColor(Color.BLACK);
                choice_remind_advance_day_img.setVisibility(View.GONE);

                // Maps to 4 in checksVisibility.
                choice_remind_advance_30_text.setTextColor(Color.BLUE);
                choice_remind_advance_30_img.setVisibility(View.VISIBLE);

            }
        });

        //提前1小时的选项控件监听
        choice_remind_advance_hour_layout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {


                choice_no_remind_text.setTextColor(Color.BLACK);
                choice_no_remind_img.setVisibility(View.GONE);

                choice_remind_at_start_text.setTextColor(Color.BLACK);
                choice_remind_at_start_img.setVisibility(View.GONE);

                choice_remind_advance_5_text.setTextColor(Color.BLACK);
                choice_remind_advance_5_img.setVisibility(View.GONE);

                choice_remind_advance_15_text.setTextColor(Color.BLACK);
                choice_remind_advance_15_img.setVisibility(View.GONE);

                choice_remind_advance_30_text.setTextColor(Color.BLACK);
                choice_remind_advance_30_img.setVisibility(View.GONE);

                choice_remind_advance_day_text.setTextColor(Color.BLACK);
                choice_remind_advance_day_img.setVisibility(View.GONE);

                // Maps to 5 in checksVisibility.
                choice_remind_advance_hour_text.setTextColor(Color.BLUE);
                choice_remind_advance_hour_img.setVisibility(View.VISIBLE);

            }
        });

        //提前1天的选项控件监听
        choice_remind_advance_day_layout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {


                choice_no_remind_text.setTextColor(Color.BLACK);
                choice_no_remind_img.setVisibility(View.GONE);

                choice_remind_at_start_text.setTextColor(Color.BLACK);
                choice_remind_at_start_img.setVisibility(View.GONE);

                choice_remind_advance_5_text.setTextColor(Color.BLACK);
                choice_remind_advance_5_img.setVisibility(View.GONE);

                choice_remind_advance_15_text.setTextColor(Color.BLACK);
                choice_remind_advance_15_img.setVisibility(View.GONE);

                choice_remind_advance_30_text.setTextColor(Color.BLACK);
                choice_remind_advance_30_img.setVisibility(View.GONE);

                choice_remind_advance_hour_text.setTextColor(Color.BLACK);
                choice_remind_advance_hour_img.setVisibility(View.GONE);

                // Maps to 6 in checksVisibility.
                choice_remind_advance_day_text.setTextColor(Color.BLUE);
                choice_remind_advance_day_img.setVisibility(View.VISIBLE);


            }
        });
    }


    /**
     * Reports the choice when the back key is pressed; other keys pass straight through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same reply as the toolbar back item: key back, with the value from checksVisibility.
            Intent intent = new Intent();
            intent.putExtra("back", checksVisibility());
            // checksVisibility is called a second time here only for the log. No view changes
            // between the two calls, so both give the same index.
            Log.i(TAG, "onKeyDown: " + checksVisibility());
            // Set here, before any finish the back press leads to, so the caller receives it.
            setResult(88, intent);
        }

        // Every key, back included, still goes to the superclass, which decides how the press is
        // handled.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检查选项的可见性
     *
     * @return 选中项的序号，没有选中项时为 0
     */
    @SuppressLint("WrongConstant")
    private int checksVisibility() {


        // Tests the check images in index order and returns at the first VISIBLE one. The
        // listeners keep only one image visible, so the order matters only if the layout plus
        // initView left more than one showing; in that case the lowest index wins.
        if (choice_no_remind_img.getVisibility() == View.VISIBLE) {
            return 0;
        }
        if (choice_remind_at_start_img.getVisibility() == View.VISIBLE) {
            return 1;
        }
        if (choice_remind_advance_5_img.getVisibility() == View.VISIBLE) {
            return 2;
        }
        if (choice_remind_advance_15_img.getVisibility() == View.VISIBLE) {
            return 3;
        }
        if (choice_remind_advance_30_img.getVisibility() == View.VISIBLE) {
            return 4;
        }
        if (choice_remind_advance_hour_img.getVisibility() == View.VISIBLE) {
            return 5;
        }
        if (choice_remind_advance_day_img.getVisibility() == View.VISIBLE) {
            return 6;
        }
        // With no visible image this gives the same 0 as the no-reminder row, so the caller cannot
        // tell the two cases apart.
        return 0;
    }
}
