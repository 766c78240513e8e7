/*
 * Shows up to four answer buttons for one question, and lets the user pick one or shows the
 * result. choice holds the picked option (0 = none, 1–4), and answer holds the correct one. A tap
 * resets the old option, blinks the new one and then paints it, notifying chooseListener before
 * and after and resetChooseListener about the option being dropped. When isShowAnswer is set, taps
 * are ignored and the colors mark the correct answer and a wrong choice. The host can push new
 * state through setNewDataChooseJLPT, which also stops onViewCreated from reapplying the
 * arguments.
 */
package com.belmevex.janki.fragment.exam;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevex.janki.R;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.listener.VoidCallback;

public class ChooseNewAnswerFragment extends BaseFragment {

    /**
     * Once true, onViewCreated skips both reading the arguments and repainting, so those values no
     * longer overwrite host-pushed state.
     */
    private boolean isSetData = false;
    /**
     * 0 means nothing chosen; 1–4 name the option, matching btn_1 to btn_4.
     */
    private int choice;
    /**
     * The correct option number (1–4), used only when isShowAnswer is true.
     */
    private int answer;
    @BindView(R.id.btn_1)
    FrameLayout btn_1;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.btn_2)
    FrameLayout btn_2;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.btn_3)
    FrameLayout btn_3;
    @BindView(R.id.tv_3)
    TextView tv_3;
    @BindView(R.id.btn_4)
    FrameLayout btn_4;
    @BindView(R.id.tv_4)
    TextView tv_4;
    @BindView(R.id.layout_main)
    LinearLayout layout_main;


    private OnItemClickListener chooseListener;
    private OnItemClickListener resetChooseListener;
    private boolean isShowAnswer;

    @BindColor(R.color.colorWhite)
    int colorWhite;
    @BindColor(R.color.colorBlack)
    int colorTextBlack;
    @BindColor(R.color.colorBackGroundJlptTest)
    int colorBackGroundJlptTest;


    @BindDrawable(R.drawable.bg_button_green_2)
    Drawable bg_button_green_2;
    @BindDrawable(R.drawable.bg_button_red)
    Drawable bg_button_red;
    @BindDrawable(R.drawable.bg_button_yellow)
    Drawable bg_button_yellow;
    @BindDrawable(R.drawable.bg_button_white_3)
    Drawable bg_button_white_3;
    /**
     * How many options to show; 0 or less leaves options 2–4 visible.
     */
    private int numberAnswer;
    private int type;

    /**
     * True from the start of the blink until its last step, and action ignores taps while it is
     * set.
     */
    private boolean isChoosing = false;


    /**
     * The listeners are set on the instance directly; all the other values travel in the arguments
     * Bundle.
     */
    public static ChooseNewAnswerFragment newInstance(int answer, int choice, OnItemClickListener chooseListener, boolean isShowAnswer, OnItemClickListener resetChooseListener, int numberAnswer, int type) {
        Bundle args = new Bundle();
        args.putInt("ANSWER", answer);
        args.putInt("CHOICE", choice);
        args.putBoolean("IS_SHOW_ANSWER", isShowAnswer);
        args.putInt("NUMBER_ANSWER", numberAnswer);
        args.putInt("TYPE", type);
        ChooseNewAnswerFragment fragment = new ChooseNewAnswerFragment();
        fragment.setArguments(args);
        fragment.setListener(chooseListener, resetChooseListener);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_answer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        // Arguments are read only on the first setup, before any host push through
        // setNewDataChooseJLPT.
        if (args != null && !isSetData) {
            choice = args.getInt("CHOICE", 0);
            answer = args.getInt("ANSWER", 0);
            isShowAnswer = args.getBoolean("IS_SHOW_ANSWER", false);
            numberAnswer = args.getInt("NUMBER_ANSWER", 0);
            type = args.getInt("TYPE", 0);
            setNumberAnswer(numberAnswer);
        }
        if (!isSetData) {
            setColorChoose();
        }
    }

    @OnClick({R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4})
    void action(View view) {
        if (!isShowAnswer && !isChoosing) {
            // The switch runs in the callback of AnimationHelper.ScaleAnimation, after the press
            // animation, so the choice changes only then.
            AnimationHelper.ScaleAnimation(view, () -> {
                switch (view.getId()) {
                    case R.id.btn_1:
                        // Tapping the option that is already chosen does nothing, so no reset,
                        // callback or blink happens.
                        if(choice == 1) break;
                        // The old choice is reset before the new one is stored so that resetChoice
                        // receives the previous number (0 when none).
                        resetChoice(choice);
                        choice = 1;
                        // The listener first gets 0 here, and animateView later calls it again
                        // with the new option number when the blink ends.
                        if(chooseListener != null) chooseListener.onItemClick(0);
                        animateView(5, tv_1, this::setColorChoose);

                        break;

                    case R.id.btn_2:
                        if(choice == 2) break;
                        resetChoice(choice);
                        choice = 2;
                        if(chooseListener != null) chooseListener.onItemClick(0);
                        animateView(5, tv_2, this::setColorChoose);
                        break;

                    case R.id.btn_3:
                        if(choice == 3) break;
                        resetChoice(choice);
                        choice = 3;
                        if(chooseListener != null) chooseListener.onItemClick(0);
                        animateView(5, tv_3, this::setColorChoose);
                        break;
                    case R.id.btn_4:
                        if(choice == 4) break;
                        resetChoice(choice);
                        choice = 4;
                        if(chooseListener != null) chooseListener.onItemClick(0);
                        animateView(5, tv_4, this::setColorChoose);
                        break;
                }
            }, 0.96f);
        }
    }

    /**
     * Tells resetChooseListener which option is being dropped, then paints that option's
     * background white. A value of 0 or anything outside 1–4 repaints nothing, though the listener
     * is still called.
     */
    private void resetChoice(int choiceReset) {
        if(resetChooseListener != null) resetChooseListener.onItemClick(choiceReset);
        switch (choiceReset) {
            case 1:
                tv_1.setBackground(bg_button_white_3);
                break;
            case 2:
                tv_2.setBackground(bg_button_white_3);
                break;
            case 3:
                tv_3.setBackground(bg_button_white_3);
                break;
            case 4:
                tv_4.setBackground(bg_button_white_3);
                break;
        }
    }

    // blinks the chosen option, one step every 100 ms, then applies the final colors
    private void animateView(int count, View view, VoidCallback completeListener) {
        isChoosing = true;
        new Handler().postDelayed(() -> {
            // Odd counts paint white and even counts paint yellow, so starting from 5 the blink
            // ends on white before completeListener repaints it.
            view.setBackground(count % 2 == 0 ? bg_button_yellow : bg_button_white_3);
            if (count == 1) {
                isChoosing = false;
                completeListener.execute();
                if (chooseListener != null) chooseListener.onItemClick(choice);
            } else {
                animateView(count - 1, view, completeListener);
            }
        }, 100);
    }

    /**
     * The host uses this to load another question into the same fragment. Setting isSetData first
     * stops a later onViewCreated from reapplying the original arguments. The method repaints the
     * choice and updates which buttons are visible.
     */
    public void setNewDataChooseJLPT(int choice, int answer, int numberAnswer) {
        this.isSetData = true;
        this.choice = choice;
        this.answer = answer;
        this.numberAnswer = numberAnswer;
        setColorChoose();
        setNumberAnswer(numberAnswer);
    }

    /**
     * Paints the buttons from choice, answer and isShowAnswer. In show mode with answer 2 and
     * choice 3, option 2 turns green and option 3 red, both with white text; if the choice equals
     * the answer, only the green is applied. Otherwise, only the chosen option turns yellow, with
     * white text in night mode and black text otherwise.
     */
    private void setColorChoose() {
        // With choice 0, all four options are reset to white, even when isShowAnswer is set, so no
        // correct answer is marked.
        if (choice != 0) {
            if (isShowAnswer) {
                switch (answer) {
                    case 1:
                        tv_1.setBackground(bg_button_green_2);
                        tv_1.setTextColor(colorWhite);
                        break;

                    case 2:
                        tv_2.setBackground(bg_button_green_2);
                        tv_2.setTextColor(colorWhite);
                        break;

                    case 3:
                        tv_3.setBackground(bg_button_green_2);
                        tv_3.setTextColor(colorWhite);
                        break;

                    case 4:
                        tv_4.setBackground(bg_button_green_2);
                        tv_4.setTextColor(colorWhite);
                        break;
                }
                // A red highlight is drawn only for a wrong choice, so a right choice stays green.
                if (answer != choice) {
                    switch (choice) {
                        case 1:
                            tv_1.setBackground(bg_button_red);
                            tv_1.setTextColor(colorWhite);
                            break;

                        case 2:
                            tv_2.setBackground(bg_button_red);
                            tv_2.setTextColor(colorWhite);
                            break;

                        case 3:
                            tv_3.setBackground(bg_button_red);
                            tv_3.setTextColor(colorWhite);
                            break;

                        case 4:
                            tv_4.setBackground(bg_button_red);
                            tv_4.setTextColor(colorWhite);
                            break;
                    }
                }

            } else {
                switch (choice) {
                    case 1:
                        tv_1.setBackground(bg_button_yellow);
                        tv_1.setTextColor(isNightMode() ? colorWhite : colorTextBlack);
                        break;

                    case 2:
                        tv_2.setBackground(bg_button_yellow);
                        tv_2.setTextColor(isNightMode() ? colorWhite : colorTextBlack);
                        break;

                    case 3:
                        tv_3.setBackground(bg_button_yellow);
                        tv_3.setTextColor(isNightMode() ? colorWhite : colorTextBlack);
                        break;

                    case 4:
                        tv_4.setBackground(bg_button_yellow);
                        tv_4.setTextColor(isNightMode() ? colorWhite : colorTextBlack);
                        break;
                }
            }
        } else {
            // These null checks let the reset branch run before the views are bound, for example
            // when the host pushes data early; the choice != 0 branches have no such checks.
            if(tv_1 != null) {
                tv_1.setBackground(bg_button_white_3);
                tv_1.setTextColor(isNightMode() ? colorWhite : colorTextBlack);
            }

            if(tv_2 != null) {
                tv_2.setBackground(bg_button_white_3);
                tv_2.setTextColor(isNightMode() ? colorWhite : colorTextBlack);
            }

            if(tv_3 != null) {
                tv_3.setBackground(bg_button_white_3);
                tv_3.setTextColor(isNightMode() ? colorWhite : colorTextBlack);
            }

            if(tv_4 != null) {
                tv_4.setBackground(bg_button_white_3);
                tv_4.setTextColor(isNightMode() ? colorWhite : colorTextBlack);
            }
        }
    }

    /**
     * btn_1 is never changed here. With number 3, btn_4 is hidden and btn_3 and btn_2 are shown;
     * with number 1, all three are hidden. Because btn_4 shows only when number == 4, a value of 5
     * hides it.
     */
    public void setNumberAnswer(int number) {
        this.numberAnswer = number;
        if (number > 0) {
            if(btn_4 != null) btn_4.setVisibility(number == 4 ? View.VISIBLE : View.GONE);
            if(btn_4 != null) btn_3.setVisibility(number >= 3 ? View.VISIBLE : View.GONE);
            if(btn_2 != null) btn_2.setVisibility(number >= 2 ? View.VISIBLE : View.GONE);
        } else {
            if(btn_2 != null) btn_2.setVisibility(View.VISIBLE);
            if(btn_4 != null) btn_3.setVisibility(View.VISIBLE);
            if(btn_4 != null) btn_4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores both listeners on the instance; either may be null, and every call site checks for
     * that.
     */
    private void setListener(OnItemClickListener chooseListener, OnItemClickListener resetChooseListener) {
        this.chooseListener = chooseListener;
        this.resetChooseListener = resetChooseListener;
    }
}
