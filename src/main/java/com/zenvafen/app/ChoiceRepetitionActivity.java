/*
 * Lets the user pick one of six repetition choices and returns the choice to the caller as an
 * integer from 0 to 5. Each choice is a row made of a layout, a text and a check image. initView
 * reads the incoming choice from the "selectRepetition" intent extra and marks that row with blue
 * text and a visible image. initData gives each row a click listener that marks that row and
 * unmarks the other five, so the visible image is the only record of the current choice. When the
 * user leaves through the toolbar back item or the hardware back key, checkVisibility turns the
 * visible image back into its index, which is returned with result code 99 under the extra
 * "back_type".
 */
package com.zenvafen.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.view.actionbar.NavigationToolbar;

public class ChoiceRepetitionActivity extends BaseNavigationAdapterActivity {
    /**
     * Each row is bound as a clickable RelativeLayout, a TextView whose colour shows the selection
     * and an ImageView whose visibility shows it; ChoiceRepetitionActivity$$ViewBinder fills these
     * fields.
     */
    @Bind(R.id.choice_repetition_no_layout)
    RelativeLayout choice_repetition_no_layout;
    @Bind(R.id.choice_repetition_no_text)
    TextView choice_repetition_no_text;
    @Bind(R.id.choice_repetition_no_img)
    ImageView choice_repetition_no_img;
    @Bind(R.id.choice_repetition_everyday_layout)
    RelativeLayout choice_repetition_everyday_layout;
    @Bind(R.id.choice_repetition_everyday_text)
    TextView choice_repetition_everyday_text;
    @Bind(R.id.choice_repetition_everyday_img)
    ImageView choice_repetition_everyday_img;
    @Bind(R.id.choice_repetition_weekly_layout)
    RelativeLayout choice_repetition_weekly_layout;
    @Bind(R.id.choice_repetition_weekly_text)
    TextView choice_repetition_weekly_text;
    @Bind(R.id.choice_repetition_weekly_img)
    ImageView choice_repetition_weekly_img;
    @Bind(R.id.choice_repetition_Every_Two_Weeks_layout)
    RelativeLayout choice_repetition_Every_Two_Weeks_layout;
    @Bind(R.id.choice_repetition_Every_Two_Weeks_text)
    TextView choice_repetition_Every_Two_Weeks_text;
    @Bind(R.id.choice_repetition_Every_Two_Weeks_img)
    ImageView choice_repetition_Every_Two_Weeks_img;
    @Bind(R.id.choice_repetition_monthly_layout)
    RelativeLayout choice_repetition_monthly_layout;
    @Bind(R.id.choice_repetition_monthly_text)
    TextView choice_repetition_monthly_text;
    @Bind(R.id.choice_repetition_monthly_img)
    ImageView choice_repetition_monthly_img;
    @Bind(R.id.choice_repetition_yearly_layout)
    RelativeLayout choice_repetition_yearly_layout;
    @Bind(R.id.choice_repetition_yearly_text)
    TextView choice_repetition_yearly_text;
    @Bind(R.id.choice_repetition_yearly_img)
    ImageView choice_repetition_yearly_img;
    /**
     * Index of the initially selected row, 0 to 5 in the order no, everyday, weekly,
     * Every_Two_Weeks, monthly, yearly. It is set only in initView and clicks never update it, so
     * the returned value comes from checkVisibility instead.
     */
    int selectrepetition;

    @Override
    public void initView() {
        // A missing extra gives 0, so the no row is marked by default.
        selectrepetition = getIntent().getIntExtra("selectRepetition", 0);
        // Only the chosen row is changed here; the other rows keep whatever colour and visibility
        // the layout gives them. A value outside 0 to 5, for example 7, matches no case and leaves
        // every row as laid out.
        switch (selectrepetition) {
            case 0:
                choice_repetition_no_text.setTextColor(Color.BLUE);
                choice_repetition_no_img.setVisibility(View.VISIBLE);
                break;
            case 1:
                choice_repetition_everyday_text.setTextColor(Color.BLUE);
                choice_repetition_everyday_img.setVisibility(View.VISIBLE);
                break;
            case 2:
                choice_repetition_weekly_text.setTextColor(Color.BLUE);
                choice_repetition_weekly_img.setVisibility(View.VISIBLE);
                break;
            case 3:
                choice_repetition_Every_Two_Weeks_text.setTextColor(Color.BLUE);
                choice_repetition_Every_Two_Weeks_img.setVisibility(View.VISIBLE);
                break;
            case 4:
                choice_repetition_monthly_text.setTextColor(Color.BLUE);
                choice_repetition_monthly_img.setVisibility(View.VISIBLE);
                break;
            case 5:
                choice_repetition_yearly_text.setTextColor(Color.BLUE);
                choice_repetition_yearly_img.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initNavigationHeaderBar(NavigationToolbar navigationToolbar) {
        // The toolbar back item builds the same result as the hardware back key in onKeyDown, so
        // both exits report the choice the same way.
        navigationToolbar.setNavigationLeftItemBackOnClickLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The choice is read when the user leaves, so it reflects the last row clicked, or
                // the initial row if nothing was clicked.
                intent.putExtra("back_type", checkVisibility());
                // Result code 99 is used instead of RESULT_OK, so a caller must test for 99 before
                // reading "back_type".
                setResult(99, intent);
                finish();
            }
        });
        navigationToolbar.setNavigationLeftItemCloseShow(false);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets the result and finishes; other keys go straight to the
        // superclass. The back key event is also passed on, and the superclass's return value is
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("back_type", checkVisibility());
            setResult(99, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        // Sets the screen title; the rest of this method wires up the row clicks.
        setTitle("重复");
        // Each of the six listeners sets all six rows explicitly: the clicked row becomes blue and
        // visible, the rest black and gone. After any click exactly one image is visible, which
        // checkVisibility relies on. Adding a row means changing every listener, the switch in
        // initView and checkVisibility together.
        choice_repetition_no_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice_repetition_no_text.setTextColor(Color.BLUE);
                choice_repetition_no_img.setVisibility(View.VISIBLE);

                choice_repetition_everyday_text.setTextColor(Color.BLACK);
                choice_repetition_everyday_img.setVisibility(View.GONE);
                choice_repetition_weekly_text.setTextColor(Color.BLACK);
                choice_repetition_weekly_img.setVisibility(View.GONE);
                choice_repetition_Every_Two_Weeks_text.setTextColor(Color.BLACK);
                choice_repetition_Every_Two_Weeks_img.setVisibility(View.GONE);
                choice_repetition_monthly_text.setTextColor(Color.BLACK);
                choice_repetition_monthly_img.setVisibility(View.GONE);
                choice_repetition_yearly_text.setTextColor(Color.BLACK);
                choice_repetition_yearly_img.setVisibility(View.GONE);
            }
        });
        // Selects index 1 using the same all-rows pattern.
        choice_repetition_everyday_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice_repetition_no_text.setTextColor(Color.BLACK);
                choice_repetition_no_img.setVisibility(View.GONE);

                choice_repetition_everyday_text.setTextColor(Color.BLUE);
                choice_repetition_everyday_img.setVisibility(View.VISIBLE);
                choice_repetition_weekly_text.setTextColor(Color.BLACK);
                choice_repetition_weekly_img.setVisibility(View.GONE);
                choice_repetition_Every_Two_Weeks_text.setTextColor(Color.BLACK);
                choice_repetition_Every_Two_Weeks_img.setVisibility(View.GONE);
                choice_repetition_monthly_text.setTextColor(Color.BLACK);
                choice_repetition_monthly_img.setVisibility(View.GONE);
                choice_repetition_yearly_text.setTextColor(Color.BLACK);
                choice_repetition_yearly_img.setVisibility(View.GONE);


            }
        });
        // Selects index 2.
        choice_repetition_weekly_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice_repetition_no_text.setTextColor(Color.BLACK);
                choice_repetition_no_img.setVisibility(View.GONE);
                choice_repetition_everyday_text.setTextColor(Color.BLACK);
                choice_repetition_everyday_img.setVisibility(View.GONE);

                choice_repetition_weekly_text.setTextColor(Color.BLUE);
                choice_repetition_weekly_img.setVisibility(View.VISIBLE);

                choice_repetition_Every_Two_Weeks_text.setTextColor(Color.BLACK);
                choice_repetition_Every_Two_Weeks_img.setVisibility(View.GONE);
                choice_repetition_monthly_text.setTextColor(Color.BLACK);
                choice_repetition_monthly_img.setVisibility(View.GONE);
                choice_repetition_yearly_text.setTextColor(Color.BLACK);
                choice_repetition_yearly_img.setVisibility(View.GONE);
            }
        });
        // Selects index 3.
        choice_repetition_Every_Two_Weeks_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice_repetition_no_text.setTextColor(Color.BLACK);
                choice_repetition_no_img.setVisibility(View.GONE);
                choice_repetition_everyday_text.setTextColor(Color.BLACK);
                choice_repetition_everyday_img.setVisibility(View.GONE);
                choice_repetition_weekly_text.setTextColor(Color.BLACK);
                choice_repetition_weekly_img.setVisibility(View.GONE);

                choice_repetition_Every_Two_Weeks_text.setTextColor(Color.BLUE);
                choice_repetition_Every_Two_Weeks_img.setVisibility(View.VISIBLE);

                choice_repetition_monthly_text.setTextColor(Color.BLACK);
                choice_repetition_monthly_img.setVisibility(View.GONE);
                choice_repetition_yearly_text.setTextColor(Color.BLACK);
                choice_repetition_yearly_img.setVisibility(View.GONE);
            }
        });
        // Selects index 4.
        choice_repetition_monthly_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice_repetition_no_text.setTextColor(Color.BLACK);
                choice_repetition_no_img.setVisibility(View.GONE);
                choice_repetition_everyday_text.setTextColor(Color.BLACK);
                choice_repetition_everyday_img.setVisibility(View.GONE);
                choice_repetition_weekly_text.setTextColor(Color.BLACK);
                choice_repetition_weekly_img.setVisibility(View.GONE);
                choice_repetition_Every_Two_Weeks_text.setTextColor(Color.BLACK);
                choice_repetition_Every_Two_Weeks_img.setVisibility(View.GONE);
                choice_repetition_monthly_text.setTextColor(Color.BLUE);
                choice_repetition_monthly_img.setVisibility(View.VISIBLE);
                choice_repetition_yearly_text.setTextColor(Color.BLACK);
                choice_repetition_yearly_img.setVisibility(View.GONE);
            }
        });
        // Selects index 5.
        choice_repetition_yearly_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice_repetition_no_text.setTextColor(Color.BLACK);
                choice_repetition_no_img.setVisibility(View.GONE);
                choice_repetition_everyday_text.setTextColor(Color.BLACK);
                choice_repetition_everyday_img.setVisibility(View.GONE);
                choice_repetition_weekly_text.setTextColor(Color.BLACK);
                choice_repetition_weekly_img.setVisibility(View.GONE);
                choice_repetition_Every_Two_Weeks_text.setTextColor(Color.BLACK);
                choice_repetition_Every_Two_Weeks_img.setVisibility(View.GONE);
                choice_repetition_monthly_text.setTextColor(Color.BLACK);
                choice_repetition_monthly_img.setVisibility(View.GONE);

                choice_repetition_yearly_text.setTextColor(Color.BLUE);
                choice_repetition_yearly_img.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Maps the visible image back to its index by checking rows from 0 to 5 and returning the
     * first visible one. If several are visible before any click, the lowest index wins. If none
     * is visible, for example after an out-of-range selectRepetition, the fallback below returns
     * 0.
     */
    @SuppressLint("WrongConstant")
    private int checkVisibility() {
        if (choice_repetition_no_img.getVisibility()== View.VISIBLE) {
            return  0;
        } else if (choice_repetition_everyday_img.getVisibility() == View.VISIBLE) {
            return  1;
        } else if (choice_repetition_weekly_img.getVisibility() == View.VISIBLE) {
            return  2;
        } else if (choice_repetition_Every_Two_Weeks_img.getVisibility() == View.VISIBLE) {
            return  3;
        } else if (choice_repetition_monthly_img.getVisibility() == View.VISIBLE) {
            return  4;
        } else if (choice_repetition_yearly_img.getVisibility() == View.VISIBLE) {
            return  5;
        }
        return 0;
    }

    /**
     * Supplies the layout resource that holds the bound views; every id the binder looks up must
     * exist in it.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_choice_repetition;
    }

}
