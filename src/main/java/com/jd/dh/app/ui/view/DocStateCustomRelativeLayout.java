/*
 * Shows a doctor-state notice. convertStateTO11DialogState collapses a raw state index into one of
 * the constant codes below, and updateView(int) uses that code to pick an icon, choose between the
 * top single-button row and the bottom two-button row, and index the string arrays for the titles
 * and button texts. The two updateView overloads that take text arguments skip that mapping and
 * fill the top row from the caller's values. isMine is stored by updateViewFromLocal and read only
 * when the top button is clicked, where processGoto passes the code to Navigater.
 */
package com.jd.dh.app.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.home.DocState;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.rm.R;

public class DocStateCustomRelativeLayout extends RelativeLayout {
    @BindView(R.id.view_doc_state_tips_ic)
    ImageView icon;
    @BindView(R.id.doc_state_tips_title)
    TextView title;
    @BindView(R.id.doc_state_tips_subtitle)
    TextView subTitle;
    @BindView(R.id.doc_state_tips_btn)
    Button gotoBtn;


    @BindView(R.id.top_btn_view)
    View top_btn_view;

    @BindView(R.id.bottom_btn_view)
    View bottom_btn_view;
    @BindView(R.id.doc_state_tips_title_bottom_tv)
    TextView bottomTitle;
    @BindView(R.id.doc_state_tips_left_btn)
    Button doc_state_tips_left_btn;
    @BindView(R.id.doc_state_tips_right_btn)
    Button doc_state_tips_right_btn;



    /**
     * These codes come from convertStateTO11DialogState and are used directly as indexes into the
     * doc_state string arrays, so each value must stay below those arrays' length. No case in the
     * conversion switch assigns SURE_DONE.
     */
    public static final int DONE_DONE_DONE = 8;//认证
    public static final int DONE_ING_DONE = 6;//审核
    public static final int DONE_NOT_DONE = 4;
    public static final int FAIlED_NOT = 3;//认证失败
    public static final int NOT = 1;
    public static final int ING_NOT_DONE = 2;
    public static final int _FAIlED_DONE = 7;
    public static final int ING_ING_DONE = 5;
    public static final int SURE_DONE = 9;
    public static final int ING_ING_NOT = 10;
    public static final int ING_NOT_NOT = 11;
    public static final int DONE_NOT_NOT = 12;
    public DocStateCustomRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public DocStateCustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DocStateCustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_docter_state_tips, this);
        ButterKnife.bind(this);
    }

    /**
     * Fills the top row from resource ids. A zero id means none: it hides the title or subtitle,
     * and it gives the button the fixed default label. The listener passed in replaces whatever an
     * earlier call attached.
     */
    public void updateView(int icRes, int titleRes, int subTitleRes, int btnTextRes, OnClickListener btnOnClickListener) {
        icon.setImageResource(icRes);
        if (titleRes == 0) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleRes);
        }
        if (subTitleRes == 0) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setText(subTitleRes);
        }
        if (btnTextRes == 0) {
            gotoBtn.setText("跳转");
        } else {
            gotoBtn.setText(btnTextRes);
        }
        gotoBtn.setOnClickListener(null);
        gotoBtn.setOnClickListener(btnOnClickListener);
    }

    /**
     * String version of the call above. A null or empty title or subtitle hides that line, but the
     * button text is set as given, with no default label.
     */
    public void updateView(int icRes, String titleRes, String subTitleRes, String btnTextRes, OnClickListener btnOnClickListener) {
        icon.setImageResource(icRes);
        if (TextUtils.isEmpty(titleRes)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleRes);
        }
        if (TextUtils.isEmpty(subTitleRes)) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setText(subTitleRes);
        }
        gotoBtn.setText(btnTextRes);
        gotoBtn.setOnClickListener(null);
        gotoBtn.setOnClickListener(btnOnClickListener);

    }

    /**
     * Read when the top button is clicked, not when its listener is attached, so
     * updateViewFromLocal can assign it after the view has been filled.
     */
    boolean isMine = false;

    /**
     * Refreshes from the state kept by DocStateHelper and records isMine for the next click on the
     * top button.
     */
    public void updateViewFromLocal(boolean isMine) {
        updateView(DocStateHelper.getState());
        this.isMine = isMine;
    }

    public void updateView(DocState state) {
        updateView(state.index);
    }

    /**
     * this view can show most doc state notice view
     */
    public void updateView(int stateIndexOrang) {
        // Every later branch and array lookup uses only the converted code. For example, a raw
        // index that DocStateHelper maps to DONE_FAILED_NOT becomes DONE_NOT_NOT (12).
        final int stateIndex = convertStateTO11DialogState(stateIndexOrang);
        String[] btns = DoctorHelperApplication.stringArray(R.array.doc_state_btn);
        String[] titles = DoctorHelperApplication.stringArray(R.array.doc_state_title);
        String[] subtitles = DoctorHelperApplication.stringArray(R.array.doc_state_subtitle);
        String[] dismiss = DoctorHelperApplication.stringArray(R.array.doc_state_dismiss);
        // Only btns is measured, but titles, subtitles and dismiss are indexed with the same code,
        // so they need at least as many entries. A code past the end hides the whole notice and
        // skips all texts and listeners.
        if (stateIndex >= btns.length) {
            this.setVisibility(View.GONE);
            return;
        }

        // Each branch sets an icon and picks a button row. The top-row texts and listener after
        // the chain are applied to every code that passed the length check, whether the notice is
        // shown or hidden.
        if (stateIndex == DocState.UNKOWN.index || stateIndex == NOT || stateIndex == DONE_NOT_DONE) {
            icon.setImageResource(R.drawable.ic_mine_state_notice);
            this.setVisibility(View.VISIBLE);
            showBottom(false);
        } else if (stateIndex == ING_NOT_DONE || stateIndex == DONE_NOT_DONE || stateIndex == DONE_ING_DONE || stateIndex == ING_ING_DONE) {
            //审核中
            icon.setImageResource(R.drawable.ic_mine_state_auditing);
            this.setVisibility(View.VISIBLE);
            showBottom(false);
        } else if (stateIndex == FAIlED_NOT || stateIndex == _FAIlED_DONE) {
            //审核失败
            icon.setImageResource(R.drawable.ic_mine_state_failed);
            this.setVisibility(View.VISIBLE);
            showBottom(false);
        } else if (stateIndex == ING_ING_NOT) {
            icon.setImageResource(R.drawable.ic_mine_state_notice);
            this.setVisibility(View.VISIBLE);
            showBottom(false);
        } else if (stateIndex == ING_NOT_NOT|| stateIndex == DONE_NOT_NOT) {
            icon.setImageResource(R.drawable.ic_mine_state_notice);
            this.setVisibility(View.VISIBLE);
            showBottom(true);
            bottomTitle.setText(titles[stateIndex]);
            doc_state_tips_left_btn.setText(dismiss[stateIndex]);
            doc_state_tips_right_btn.setText(btns[stateIndex]);
            doc_state_tips_left_btn.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigater.gotoOnlineCert(getContext());
                    }
                });
            doc_state_tips_right_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigater.gotoMedicalService(getContext());
                }
            });
        } else {
            // Any other code, including DONE_DONE_DONE (8) and SURE_DONE (9), hides the notice.
            setVisibility(View.GONE);
        }
        gotoBtn.setText(btns[stateIndex]);
        title.setText(titles[stateIndex]);
        subTitle.setText(subtitles[stateIndex]);
        gotoBtn.setOnClickListener(null);
        // The listener captures the converted code, so a click navigates with that code and with
        // the isMine value current at click time.
        gotoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                processGoto(stateIndex);
            }
        });
    }

    /**
     * true shows the bottom two-button row and hides the top row; false does the reverse, so
     * exactly one row is visible after each call.
     */
    private void showBottom(Boolean isShow) {
        if (isShow) {
            top_btn_view.setVisibility(View.GONE);
            bottom_btn_view.setVisibility(View.VISIBLE);
        } else {
            top_btn_view.setVisibility(View.VISIBLE);
            bottom_btn_view.setVisibility(View.GONE);
        }

    }

    /**
     * Maps the DocStateHelper enum for a raw index to the constant codes above. UNKOWN and the
     * sixteen NOT_* states listed become NOT (1). The eight FAILED_NOT_* and FAILED_ING_* states
     * become FAIlED_NOT (3). ING_FAILED_DONE and DONE_FAILED_DONE become 7, and the four *_NOT
     * states grouped with ING_ING_NOT become 10.
     */
    public static int convertStateTO11DialogState(int stateIndex) {
        DocState docState = DocStateHelper.convertState(stateIndex);
        switch (docState) {
            case UNKOWN:
            case NOT_NOT_NOT:
            case NOT_NOT_ING:
            case NOT_NOT_DONE:
            case NOT_NOT_FAILED:
            case NOT_ING_NOT:
            case NOT_ING_ING:
            case NOT_ING_DONE:
            case NOT_ING_FAILED:
            case NOT_DONE_NOT:
            case NOT_DONE_ING:
            case NOT_DONE_DONE:
            case NOT_DONE_FAILED:
            case NOT_FAILED_NOT:
            case NOT_FAILED_ING:
            case NOT_FAILED_DONE:
            case NOT_FAILED_FAILED: {
                stateIndex = 1;
            }
            break;
            case ING_NOT_DONE: {
                stateIndex = 2;
            }
            break;
            case FAILED_NOT_NOT:
            case FAILED_NOT_ING:
            case FAILED_NOT_DONE:
            case FAILED_NOT_FAILED:
            case FAILED_ING_NOT:
            case FAILED_ING_ING:
            case FAILED_ING_DONE:
            case FAILED_ING_FAILED: {
                stateIndex = 3;
            }
            break;
            case DONE_NOT_DONE: {
                stateIndex = 4;
            }
            break;
            case ING_ING_DONE: {
                stateIndex = 5;
            }
            break;
            case DONE_ING_DONE: {
                stateIndex = 6;
            }
            break;
            case ING_FAILED_DONE:
            case DONE_FAILED_DONE: {
                stateIndex = 7;
            }
            break;
            case DONE_DONE_DONE: {
                stateIndex = 8;
            }
            break;
            case ING_ING_NOT:
            case ING_DONE_NOT:
            case DONE_ING_NOT:
            case DONE_DONE_NOT:
                stateIndex = ING_ING_NOT;
                break;
            case ING_NOT_NOT:
                stateIndex = DocStateCustomRelativeLayout.ING_NOT_NOT;
                break;
            case DONE_NOT_NOT:
            case DONE_FAILED_NOT:
                stateIndex = DONE_NOT_NOT;
                break;
            // An enum value with no case keeps the raw index unchanged, so updateView then treats
            // the raw number itself as a code.
            default:
                break;
        }
        return stateIndex;
    }


    /**
     * Passes the converted code and the current isMine flag to Navigater, which picks the
     * destination screen.
     */
    private void processGoto(int state) {
        Navigater.gotoByDocState(getContext(), state, isMine);
    }


}
