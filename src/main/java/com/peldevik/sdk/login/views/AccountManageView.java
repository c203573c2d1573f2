/*
 * Builds the account-management screen, which shows rows for modifying the password, binding,
 * unbinding or changing a phone, plus an auto-login switch. Tapping a row or its "go" button opens
 * the matching screen through activity.onView. Which rows show is decided each time the view is
 * attached: a non-empty SessionEntity.getSessionH value shows change and unbind, otherwise only
 * bind shows. Four touch listeners read the row fields directly to tint the pressed row, so those
 * fields stay package-visible. Attaching turns the host's title bar and tabs on, and detaching
 * turns them off again.
 */
package com.peldevik.sdk.login.views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.common.dialog.BaseLayoutView;
import com.peldevik.sdk.utils.ResUtil;

public class AccountManageView extends BaseLayoutView {
    LinearLayout operationLayout;
    RelativeLayout accountInfoLayout;
    LinearLayout bindLayout;
    LinearLayout unbindLayout;
    LinearLayout modifyLayout;
    LinearLayout changeLayout;
    Button bindGoButton;
    Button unbindGoButton;
    Button modifyGoButton;
    Button changeGoButton;
    SwitchButton autoLoginSwitch;
    /**
     * Kept as BaseActivity because onView, onTitleBar and onTabs live there; the listener classes
     * reach it through owner.activity.
     */
    BaseActivity activity=null;

    public AccountManageView(BaseActivity act) {
        // The layout is resolved by name through ResUtil rather than a generated R constant, and
        // every view lookup below works the same way.
        super(act, ResUtil.getLayoutId(act, "slyx_account_manage_view"));
        activity = act;
        initViews();
    }

    /**
     * If a named view is absent from the layout, findViewById returns null and the next call on
     * that field throws.
     */
    private void initViews() {
        operationLayout = (LinearLayout) findViewById(ResUtil.getId(activity,"cmge_mc_acct_operation_layout"));
        accountInfoLayout = (RelativeLayout) findViewById(ResUtil.getId(activity,"cmge_mc_acct_info_layout"));
        // Exactly one of the two panels is visible: the info panel under debugMode, the operation
        // panel otherwise.
        if(BaseInfoStore.debugMode){
            accountInfoLayout.setVisibility(View.VISIBLE);
            operationLayout.setVisibility(View.GONE);
        }else{
            accountInfoLayout.setVisibility(View.GONE);
            operationLayout.setVisibility(View.VISIBLE);
        }
        bindLayout = (LinearLayout) findViewById(ResUtil.getId(activity,"cmge_mc_bind_layout"));
        // Each row gets both the click handler and a touch listener; the touch listener returns
        // false, so the click still reaches onClick.
        bindLayout.setOnClickListener(this);
        bindLayout.setOnTouchListener(new BindLayoutTouchListener(this));
        unbindLayout = (LinearLayout) findViewById(ResUtil.getId(activity,"cmge_mc_unbind_layout"));
        unbindLayout.setOnClickListener(this);
        unbindLayout.setOnTouchListener(new UnbindLayoutTouchListener(this));
        modifyLayout = (LinearLayout) findViewById(ResUtil.getId(activity,"cmge_mc_modify_layout"));
        modifyLayout.setOnClickListener(this);
        modifyLayout.setOnTouchListener(new ModifyLayoutTouchListener(this));
        changeLayout = (LinearLayout) findViewById(ResUtil.getId(activity,"cmge_mc_change_layout"));
        changeLayout.setOnClickListener(this);
        changeLayout.setOnTouchListener(new ChangeLayoutTouchListener(this));
        modifyGoButton= (Button) findViewById(ResUtil.getId(activity,"cmge_mc_modify_go"));
        modifyGoButton.setOnClickListener(this);
        bindGoButton= (Button) findViewById(ResUtil.getId(activity,"cmge_mc_bind_go"));
        bindGoButton.setOnClickListener(this);
        changeGoButton= (Button) findViewById(ResUtil.getId(activity,"cmge_mc_change_go"));
        changeGoButton.setOnClickListener(this);
        unbindGoButton= (Button) findViewById(ResUtil.getId(activity,"cmge_mc_unbind_go"));
        unbindGoButton.setOnClickListener(this);
        // The stored auto-login state is applied before the listener is attached, so this initial
        // setChecked does not write the setting back.
        autoLoginSwitch= (SwitchButton) findViewById(ResUtil.getId(activity,"slyx_mc_autologin_go"));
        autoLoginSwitch.setChecked(DeviceUtil.isAutoLogin(activity));
        autoLoginSwitch.setOnCheckedChangeListener(new AutoLoginCheckedListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        // onTitleBar(true) and onTabs(VISIBLE, 1) are undone by the matching calls in
        // onDetachedFromWindow.
        activity.onTitleBar(true);
        activity.onTabs(View.VISIBLE, 1);
        String boundPhone = SessionEntity.getSessionH(activity);
        // Null and empty are treated alike: both show only the bind row.
        if (boundPhone != null && !"".equals(boundPhone)) {
            bindLayout.setVisibility(GONE);
            changeLayout.setVisibility(VISIBLE);
            unbindLayout.setVisibility(VISIBLE);
        } else {
            bindLayout.setVisibility(VISIBLE);
            changeLayout.setVisibility(GONE);
            unbindLayout.setVisibility(GONE);
        }
        super.onAttachedToWindow();
    }

    /**
     * Ids are resolved by name on every click; a row and its button share one branch, so either
     * opens the same screen.
     */
    @Override
    public void onClick(View v) {
      int viewId = v.getId();
        if(viewId== ResUtil.getId(activity,"cmge_mc_modify_layout") ||
                viewId== ResUtil.getId(activity,"cmge_mc_modify_go")){
            // The password screen receives getSessionB, the same value UnbindPhoneView puts in its
            // locked username field.
            activity.onView(new ModifyPasswordView(activity, SessionEntity.getSessionB(activity), false));
        }else if(viewId== ResUtil.getId(activity,"cmge_mc_bind_layout") ||
                viewId== ResUtil.getId(activity,"cmge_mc_bind_go")){
            activity.onView(new BindPhoneView(activity));
        }else if(viewId== ResUtil.getId(activity,"cmge_mc_unbind_layout") ||
                viewId== ResUtil.getId(activity,"cmge_mc_unbind_go")){
            // Unbind and change both open UnbindPhoneView; the flag is what separates them, and
            // true (change) makes UnbindTask continue to BindPhoneView after a successful unbind.
            activity.onView(new UnbindPhoneView(activity, false));
        }else if(viewId== ResUtil.getId(activity,"cmge_mc_change_layout") ||
                viewId== ResUtil.getId(activity,"cmge_mc_change_go")){
            activity.onView(new UnbindPhoneView(activity, true));
        }
    }
    /**
     * Reverses onAttachedToWindow: title bar off, tabs hidden with index 0.
     */
    @Override
    protected void onDetachedFromWindow() {
        activity.onTitleBar(false);
        activity.onTabs(View.GONE, 0);
        super.onDetachedFromWindow();
    }
}
