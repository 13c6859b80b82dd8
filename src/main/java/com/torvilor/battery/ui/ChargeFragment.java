/*
 * Drives the charge screen from DeviceMonitor battery callbacks. Each callback goes through
 * batteryListener, which sets the wave parameters and refreshes the remaining-time block, the
 * plugged/unplugged record flipper and the step bar. It redraws the wave and percentage only when
 * the level differs from lastLevel. Views are looked up once in onActivityCreated, after
 * onCreateView has inflated the layout. lastLevel and lastPlugType carry state from one callback
 * to the next, and the first callback after onResume also reloads the daily counts through
 * DailyStatsTask and switches the flipper without animation.
 */
package com.torvilor.battery.ui;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torvilor.battery.core.BatteryListener;
import com.torvilor.battery.core.DeviceMonitor;
import com.torvilor.battery.estimate.RemainingTimeEstimator;
import com.torvilor.battery.model.BatteryStatus;
import com.torvilor.battery.ui.font.FontManager;
import com.torvilor.battery.ui.view.BillowView;
import com.torvilor.battery.ui.view.TitleButtonListener;
import com.torvilor.battery.ui.view.TitleView;
import com.torvilor.battery.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

import ikey.ayukyo.shengdian.R;

/**
 * Fragment for the charge screen: the wave with the percentage, remaining time or a charging hint,
 * the three-step stage bar and today's record counts. It is redrawn only from battery callbacks,
 * which are registered in onResume and removed in onPause.
 */
public class ChargeFragment extends BaseFragment implements View.OnClickListener {
    private TitleView titleView;

    private BillowView billowView;
    private TextView levelText;
    private TextView statusText;
    private TextView suggestText;

    private TextView remainHourText;
    private TextView remainMinuteText;

    private LinearLayout remainHourView;
    private LinearLayout remainView;

    private ViewFlipper recordFlipper;
    private ImageView leftIcon;
    private ImageView midIcon;
    private ImageView rightIcon;

    private View leftIconView;
    private View midIconView;
    private View rightIconView;
    private ProgressBar chargeProgress;
    private ProgressBar rotateProgress;
    /**
     * Package-private so DailyStatsTask can write today's counts and date into these views.
     */
    TextView dayText;
    TextView monthText;
    TextView fullCountText;
    TextView normalCountText;
    TextView overCountText;

    private TextView speedText;
    private TextView continuousText;
    private TextView trickleText;
    private TextView tipsText1;
    private TextView tipsText2;

    public ChargeFragment() {
    }

    /**
     * -1 means no level drawn yet. It is reset in onResume so the first callback after a resume
     * always redraws the wave and the percentage text.
     */
    int lastLevel = -1;
    /**
     * Plug type seen on the previous callback; -1 after onResume makes updateRecordFlipper treat
     * the next callback as a change, reload the counts and switch the flipper without animation.
     */
    private int lastPlugType = -1;
    private int lastStage = -1;

    private BatteryListener batteryListener = new BatteryListener() {

        @Override
        public void onBatteryChanged(BatteryStatus status) {

            // Charging uses wave parameters 4 and 0.05f, otherwise 1 and 0.02f; they are set on
            // every callback, before the level check.
            if (DeviceMonitor.getInstance().isCharging()) {
                billowView.setWaveParams(4, 0.05f, -1, 0);

            } else {
                billowView.setWaveParams(1, 0.02f, -1, 0);
            }
            // These two run on every callback, because the plug state can change while the level
            // stays the same.
            updateRemaining(status);
            updateRecordFlipper(status);
            // Wave and percentage are redrawn only on a level change; lastLevel is updated after
            // drawing, so 57 followed by another 57 draws once.
            if (lastLevel != status.level) {
                updateBillow(status);//更新百分比
                updateLevelText(status);//电池百分比
                lastLevel = status.level;
            }
        }

        @Override
        public boolean shouldNotifyOnChange() {
            return false;
        }
    };

    /**
     * Must run after onCreateView, since it reads from getView(); the step icons and progress bars
     * are searched inside the flipper only. Every click listener set here routes to onClick, which
     * fills the two tip lines.
     */
    private void initViews() {
        ViewGroup view = (ViewGroup) getView();
        remainView = (LinearLayout) view.findViewById(R.id.remainview);
        billowView = (BillowView) view.findViewById(R.id.billow_view);
        levelText = (TextView) view.findViewById(R.id.level_tv);
        FontManager.getInstance().setFont(levelText, "Gotham-Medium.ttf");
        statusText = (TextView) view.findViewById(R.id.status_tv);

        remainHourView = (LinearLayout) view.findViewById(R.id.remain_hour_view);
        suggestText = (TextView) view.findViewById(R.id.suggest_tv);
        remainHourText = (TextView) view.findViewById(R.id.remain_hour_tv);
        remainMinuteText = (TextView) view.findViewById(R.id.remain_minute_tv);

        monthText = (TextView) view.findViewById(R.id.month);
        dayText = (TextView) view.findViewById(R.id.day);
        fullCountText = (TextView) view.findViewById(R.id.charge_full_count);
        normalCountText = (TextView) view.findViewById(R.id.charge_normal_count);
        overCountText = (TextView) view.findViewById(R.id.charge_over_count);

        speedText = (TextView) view.findViewById(R.id.charge_speed_txt);
        continuousText = (TextView) view.findViewById(R.id.charge_continuous_txt);
        trickleText = (TextView) view.findViewById(R.id.charge_trickle_txt);
        tipsText1 = (TextView) view.findViewById(R.id.charge_tips_txt1);
        tipsText2 = (TextView) view.findViewById(R.id.charge_tips_txt2);

        recordFlipper = (ViewFlipper) view.findViewById(R.id.chage_record_flipper);
        leftIcon = (ImageView) recordFlipper.findViewById(R.id.charge_left_icon);
        midIcon = (ImageView) recordFlipper.findViewById(R.id.charge_mid_icon);
        rightIcon = (ImageView) recordFlipper.findViewById(R.id.charge_right_icon);
        leftIconView = recordFlipper.findViewById(R.id.charge_left_icon_view);
        midIconView = recordFlipper.findViewById(R.id.charge_mid_icon_view);
        rightIconView = recordFlipper.findViewById(R.id.charge_right_icon_view);
        chargeProgress = (ProgressBar) recordFlipper.findViewById(R.id.charge_progress);
        rotateProgress = (ProgressBar) recordFlipper.findViewById(R.id.chage_rotate_progress);

        fullCountText.setOnClickListener(this);
        normalCountText.setOnClickListener(this);
        leftIconView.setOnClickListener(this);
        midIconView.setOnClickListener(this);
        rightIconView.setOnClickListener(this);

        // Starts with the full-charge tip, the same text updateRecordFlipper restores on
        // unplugging.
        tipsText1.setText(R.string.full_charge);
        tipsText2.setText(R.string.full_charge_tips);
        overCountText.setOnClickListener(this);
    }

    /**
     * Moves the spinner over the current step: stage 0 at the left edge, 1 one step plus one gap
     * along, 2 two of them. Callers pass the gap between steps as marginHor, so a 100 px step and
     * a 350 px gap give 450 px for stage 1 and 900 px for stage 2.
     */
    private void updateRotateProgress(int stepProgressHeight, int marginHor, int stage) {
        if (stage < 3) {
            if (rotateProgress.getVisibility() != View.VISIBLE) {
                rotateProgress.setVisibility(View.VISIBLE);
            }
        } else {
            if (rotateProgress.getVisibility() != View.GONE) {
                rotateProgress.setVisibility(View.GONE);
            }
            return;
        }
        int leftMargin = 0;
        RelativeLayout.LayoutParams rotateParams = (RelativeLayout.LayoutParams) rotateProgress.getLayoutParams();
        switch (stage) {
            case 0:
                leftMargin = 0;
                break;
            case 1:
                leftMargin = stepProgressHeight + marginHor;
                break;
            case 2:
            // Negative stages also land here and get the stage-2 offset.
            default:
                leftMargin = (stepProgressHeight + marginHor) * 2;
                break;
        }
        rotateParams.leftMargin = leftMargin;
        rotateProgress.setLayoutParams(rotateParams);
    }

    /**
     * Shows step icons by level: under 80 only the left one, 80 to 99 the left one ringed in green
     * plus the middle one, 100 and above all three. The right icon gets the green ring only when
     * fullbg is true, which updateRecordFlipper passes for level state 3.
     */
    private void updateChargeSteps(int level, boolean fullbg) {
        if (level < 80) {
            if (leftIcon.getVisibility() != View.VISIBLE) {
                leftIcon.setVisibility(View.VISIBLE);
            }
            if (midIcon.getVisibility() != View.INVISIBLE) {
                midIcon.setVisibility(View.INVISIBLE);
            }
            if (rightIcon.getVisibility() != View.INVISIBLE) {
                rightIcon.setVisibility(View.INVISIBLE);
            }
            leftIcon.setBackgroundResource(R.drawable.transparent);
            leftIcon.setImageResource(R.drawable.charge_step_left_icon);
        } else if (level < 100) {
            if (leftIcon.getVisibility() != View.VISIBLE) {
                leftIcon.setVisibility(View.VISIBLE);
            }
            if (midIcon.getVisibility() != View.VISIBLE) {
                midIcon.setVisibility(View.VISIBLE);
            }
            if (rightIcon.getVisibility() != View.INVISIBLE) {
                rightIcon.setVisibility(View.INVISIBLE);
            }
            leftIcon.setBackgroundResource(R.drawable.charge_step_green_circle);
            leftIcon.setImageResource(R.drawable.charge_step_left_icon);
            midIcon.setBackgroundResource(R.drawable.transparent);
            midIcon.setImageResource(R.drawable.charge_step_mid_icon);
        } else {
            if (leftIcon.getVisibility() != View.VISIBLE) {
                leftIcon.setVisibility(View.VISIBLE);
            }
            if (midIcon.getVisibility() != View.VISIBLE) {
                midIcon.setVisibility(View.VISIBLE);
            }
            if (rightIcon.getVisibility() != View.VISIBLE) {
                rightIcon.setVisibility(View.VISIBLE);
            }
            leftIcon.setBackgroundResource(R.drawable.charge_step_green_circle);
            leftIcon.setImageResource(R.drawable.charge_step_left_icon);
            midIcon.setBackgroundResource(R.drawable.charge_step_green_circle);
            midIcon.setImageResource(R.drawable.charge_step_mid_icon);
            rightIcon.setBackgroundResource(fullbg ? R.drawable.charge_step_green_circle
                    : R.drawable.transparent);
            rightIcon.setImageResource(R.drawable.charge_step_right_icon);
        }
    }

    /**
     * Both title buttons get empty handlers, so tapping them does nothing here.
     */
    private void initTitle(View view) {
        titleView = (TitleView) view.findViewById(R.id.title_view);
        titleView.setTitle(R.string.charge);
        titleView.setTitleButtonClickListener(new TitleButtonListener() {
            @Override
            public void onLeftButtonClick(View v) {

            }

            @Override
            public void onRightButtonClick(View v) {

            }
        });
    }

    private void updateBillow(BatteryStatus status) {
        int lv = status.level;
        //设置百分比
        billowView.setProgress(lv);
        // Level 100 stops the wave; any other level starts it again, including after onPause
        // stopped it.
        if (lv == 100) {
            billowView.stopWave();
        } else {
            //开始波动
            billowView.startWave();
        }

        // Levels of 20 and below switch to the low color array.
        if (lv <= 20) {
            //20以下颜色
            billowView.setFgColors(getResources().getIntArray(R.array.billow_fg_colors_low));

        } else {
            //20以上颜色
            billowView.setFgColors(getResources().getIntArray(R.array.billow_fg_colors));
        }
    }

    /**
     * The percent sign is drawn at half size. At 100 the digits are also shrunk to 0.8, while a
     * level such as 99 keeps full-size digits.
     */
    private void updateLevelText(BatteryStatus status) {
        SpannableString percentStr = new SpannableString("%");
        percentStr.setSpan(new RelativeSizeSpan(0.5f), 0, 1, 0);
        if (status.level == 100) {
            SpannableString level = new SpannableString("100");
            level.setSpan(new RelativeSizeSpan(0.8f), 0, 3, 0);

            levelText.setText(TextUtils.concat(level, percentStr));
        } else {
            levelText.setText(TextUtils.concat(String.valueOf(status.level), percentStr));
        }
    }

    /**
     * Stage 0, 1 or 2 sets that stage's tip text and colors the label of that stage and of every
     * earlier one, e.g. stage 1 colors speed and continuous. Any other value changes nothing.
     */
    private void updateChargeStage(final int stage) {
        if (stage == 0) {
            tipsText1.setText(R.string.speed_charging);
            tipsText2.setText(R.string.speed_charging_tips);
            speedText.setTextColor(getResources().getColor(R.color.charge_setp_txt_color));
        } else if (stage == 1) {
            tipsText1.setText(R.string.continuous_charging);
            tipsText2.setText(R.string.continuous_charging_tips);
            speedText.setTextColor(getResources().getColor(R.color.charge_setp_txt_color));
            continuousText.setTextColor(getResources().getColor(R.color.charge_setp_txt_color));
        } else if (stage == 2) {
            tipsText1.setText(R.string.trickle_charging);
            tipsText2.setText(R.string.trickle_charging_tips);
            speedText.setTextColor(getResources().getColor(R.color.charge_setp_txt_color));
            continuousText.setTextColor(getResources().getColor(R.color.charge_setp_txt_color));
            trickleText.setTextColor(getResources().getColor(R.color.charge_setp_txt_color));
        }
    }

    private void updateRemaining(BatteryStatus status) {
        if (status.isPlugged()) {
            if (statusText.getVisibility() != View.VISIBLE) {
                statusText.setVisibility(View.VISIBLE);
            }
            if (status.level < 100) {
                // The estimate is split by 60 as minutes: 135 gives 2 h and 15 m, and 45 gives 0
                // h, whose hour block is hidden below.
                int remaining = RemainingTimeEstimator.estimateTotalRemaining(status.level, status.plugged);

                int remainingHour = remaining / 60;
                int remainingMinute = remaining % 60;

                SpannableString hourUnit = new SpannableString("h");
                SpannableString minuteUnit = new SpannableString("m");
                hourUnit.setSpan(new RelativeSizeSpan(0.4f), 0, 1, 0);
                minuteUnit.setSpan(new RelativeSizeSpan(0.4f), 0, 1, 0);

                suggestText.setText(R.string.charge_remaining);

                if (remainView.getVisibility() != View.VISIBLE) {
                    remainView.setVisibility(View.VISIBLE);
                }
                if (remainingHour > 0) {
                    remainHourView.setVisibility(View.VISIBLE);
                } else {
                    remainHourView.setVisibility(View.GONE);
                }
                remainHourText.setText(String.valueOf(remainingHour));
                remainMinuteText.setText(String.valueOf(remainingMinute));

                statusText.setText(R.string.charging);
            } else if (status.level == 100) {
                suggestText.setText(R.string.charging_complete_suggest);
                if (remainView.getVisibility() != View.GONE) {
                    remainView.setVisibility(View.GONE);
                }
                statusText.setText(R.string.charging_complete);
            }

        } else {
            // Unplugged: 30 and below gives the low suggestion, 31 to 49 the normal one, 50 and up
            // the high one; the time block and status line are then hidden.
            if (status.level <= 30) {
                suggestText.setText(R.string.charging_suggest_low);
            } else if (status.level < 50) {
                suggestText.setText(R.string.charging_suggest_normal);
            } else {
                suggestText.setText(R.string.charging_suggest_high);
            }
            if (remainView.getVisibility() != View.GONE) {
                remainView.setVisibility(View.GONE);
            }
            if (statusText.getVisibility() != View.GONE) {
                statusText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The flipper part runs only when the plug type differs from the last callback; the step bar
     * below is redrawn on every plugged callback.
     */
    private void updateRecordFlipper(final BatteryStatus status) {
        if (lastPlugType != status.plugged) {
            // Counts are reloaded on each plug-type change, including the first callback after
            // onResume.
            loadDailyStats();
            // -1 means no earlier callback since the resume, so the flipper jumps to the right
            // child without animation.
            if (lastPlugType == -1) {
                //不知道是否拔插
                recordFlipper.setInAnimation(null);
                recordFlipper.setOutAnimation(null);
            } else if (status.isPlugged()) {
                //有线充电
                lastStage = -1;
                String type = null;
                if (status.isNotUsbPlugged()) {
                    type = "electric power";
                } else {
                    type = "usb";
                }
                int lv = status.level;
                // Levels from 10 up are rounded down to a multiple of ten, e.g. 47 becomes 40;
                // levels below 10 stay as they are.
                if (lv >= 10) {
                    lv = (lv / 10) * 10;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", type);
                map.put("battery", String.valueOf(lv));
                // Plugging in slides the new child in from the right; unplugging slides it in from
                // the left.
                recordFlipper.setInAnimation(getContext(), R.anim.slide_right_in);
                recordFlipper.setOutAnimation(getContext(), R.anim.slide_left_out);
            } else {
                //未充电
                tipsText1.setText(R.string.full_charge);
                tipsText2.setText(R.string.full_charge_tips);
                recordFlipper.setInAnimation(getContext(), R.anim.slide_left_in);
                recordFlipper.setOutAnimation(getContext(), R.anim.slide_right_out);
            }
            // Plugged shows child 1 and unplugged shows child 0; showNext or showPrevious is
            // called only when the other child is showing, so repeated callbacks don't flip past
            // it.
            if (status.isPlugged()) {
                if (recordFlipper.getDisplayedChild() != 1) {
                    recordFlipper.showNext();
                }
            } else {
                if (recordFlipper.getDisplayedChild() != 0) {
                    recordFlipper.showPrevious();
                }
            }
        }
        // Saved after the comparison above, so the next callback compares against this one.
        lastPlugType = status.plugged;
        if (status.isPlugged()) {
            Resources res = getResources();
            int level = status.level;
            // Progress is worked out as a percent of the bar space, which is the screen width
            // minus both side margins.
            int stepProgressHeight = res
                    .getDimensionPixelSize(R.dimen.charge_step_progress_height);

            int marginHor = res.getDimensionPixelSize(R.dimen.charge_progress_hor_margin);
            int stepProcessSpace = UIUtils.getScreenWidth(getContext()) - marginHor * 2;
            // preStep is one step's width and marginPercent one gap's width, each as a percent of
            // that space. With a 1080 px screen, 40 px margins and 100 px steps: space 1000,
            // preStep 10, gap (1000 - 300) / 2 = 350, marginPercent 35.
            float preStep = (float) stepProgressHeight / stepProcessSpace * 100;
            int marginBetweenStep = (int) ((stepProcessSpace - stepProgressHeight * 3) * 0.5f);
            float marginPercent = (float) marginBetweenStep / stepProcessSpace * 100;
            // Under 80 the fill runs from the end of the first step across the first gap: level 40
            // gives 10 + 0.5 × 35 + 0.5, truncated to 28.
            if (level < 80) {
                updateChargeSteps(level, false);
                float levelPercent = level / 80f;
                chargeProgress.setProgress((int) (preStep + levelPercent * marginPercent + 0.5f));
                updateRotateProgress(stepProgressHeight, marginBetweenStep, 0);
                updateChargeStage(0);
                lastStage = 0;
            } else if (level < 100) {
                updateChargeSteps(level, false);
                // From 80 to 99 the fill runs from the end of the second step across the second
                // gap: level 90 gives 20 + 35 × 1.5 + 0.5, truncated to 73.
                float levelPercent = (float) (level - 80) / (100 - 80);
                chargeProgress
                        .setProgress((int) (preStep * 2 + marginPercent * (1 + levelPercent) + 0.5f));
                updateRotateProgress(stepProgressHeight, marginBetweenStep, 1);
                updateChargeStage(1);
                lastStage = 1;
            } else {
                // From 100 up the tip is always trickle. Level state 3 also colors the trickle
                // label, rings the right icon, hides the spinner and fills to 100 minus half a
                // step. Otherwise the fill stops half a step into the third step; with the numbers
                // above, both give 95.
                updateChargeStage(2);
                // level state 3: the battery has been over-charged
                if (DeviceMonitor.getInstance().getLevelState() == 3) {
                    int color = getResources().getColor(R.color.charge_setp_txt_color);
                    trickleText.setTextColor(color);
                    updateChargeSteps(level, true);
                    updateRotateProgress(stepProgressHeight, marginBetweenStep, 3);
                    chargeProgress.setProgress(100 - (int) (preStep * 0.5f));
                } else {
                    updateChargeSteps(level, false);
                    updateRotateProgress(stepProgressHeight, marginBetweenStep, 2);
                    chargeProgress.setProgress((int) (preStep * 2.5f + 2.0f * marginPercent));
                }
                lastStage = 2;
            }
        }
    }

    private void loadDailyStats() {
        new DailyStatsTask(this).execute();
    }

    /**
     * Uses the wave_cover drawable's padding as the wave's top and bottom margins, so the wave
     * sits inside the cover's padded area.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.main_fragment_charge, null);
        BillowView view = (BillowView) contentView.findViewById(R.id.billow_view);

        Drawable drawable = getResources().getDrawable(R.drawable.wave_cover);
        Rect r = new Rect();
        drawable.getPadding(r);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.topMargin = r.top;
        lp.bottomMargin = r.bottom;

        view.setLayoutParams(lp);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initTitle and initViews need getView(), which is set only after onCreateView returns;
        // counts are loaded here once and again on each plug change.
        initTitle(getView());
        initViews();
        loadDailyStats();
    }

    @Override
    public void onDestroyView() {
        // Drops the view references so the fragment holds nothing from the destroyed view tree.
        super.onDestroyView();
        titleView = null;

        billowView = null;
        levelText = null;
        statusText = null;
        suggestText = null;
        remainHourText = null;
        remainMinuteText = null;
        recordFlipper = null;
        remainView = null;
        leftIcon = null;
        midIcon = null;
        rightIcon = null;
        chargeProgress = null;
        rotateProgress = null;
        dayText = null;
        monthText = null;
        fullCountText = null;
        normalCountText = null;
        overCountText = null;

    }

    @Override
    public void onResume() {
        super.onResume();
        lastLevel = -1;
        lastPlugType = -1;
        // Registered after both resets, so the first callback sees -1 for each.
        DeviceMonitor.getInstance().addBatteryListener(batteryListener);

    }

    @Override
    public void onPause() {
        super.onPause();
        // After unregistering, nothing is redrawn until onResume. The wave is stopped here and
        // restarted by updateBillow on the first callback after resume, because lastLevel is reset
        // there.
        DeviceMonitor.getInstance().removeBatteryListener(batteryListener);
        billowView.stopWave();

    }

    @Override
    public void onClick(View v) {
        // An id outside the six cases leaves both strings empty and so clears the tip lines.
        String tips1 = "";
        String tips2 = "";
        switch (v.getId()) {
            case R.id.charge_left_icon_view:
                tips1 = getString(R.string.speed_charging);
                tips2 = getString(R.string.speed_charging_tips);
                break;
            case R.id.charge_mid_icon_view:
                tips1 = getString(R.string.continuous_charging);
                tips2 = getString(R.string.continuous_charging_tips);
                break;
            case R.id.charge_right_icon_view:
                tips1 = getString(R.string.trickle_charging);
                tips2 = getString(R.string.trickle_charging_tips);
                break;
            case R.id.charge_full_count:
                tips1 = getString(R.string.full_charge);
                tips2 = getString(R.string.full_charge_tips);
                break;
            case R.id.charge_normal_count:
                tips1 = getString(R.string.normal_charge);
                tips2 = getString(R.string.normal_charge_tips);
                break;

            case R.id.charge_over_count:
                tips1 = getString(R.string.over_charge);
                tips2 = getString(R.string.over_charge_tips);
                break;

            default:
                break;
        }
        tipsText1.setText(tips1);
        tipsText2.setText(tips2);

    }
}
