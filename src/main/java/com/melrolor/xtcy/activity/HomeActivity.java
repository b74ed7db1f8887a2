/*
 * Hosts the main screen: a bottom bar of four tabs over a frame that holds one fragment at a time.
 * onCreate builds the views and adds the order fragment. Each tab click opens one transaction that
 * hides every existing fragment, recolours the four labels and icons, then adds the chosen
 * fragment on its first visit or only shows it afterwards. Every created fragment is recorded in
 * the fragments list, which onActivityResult scans to forward results to the send-car fragment.
 * Back must be pressed twice within three seconds to finish the activity.
 */
package com.melrolor.xtcy.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrolor.xtcy.R;
import com.melrolor.xtcy.fragment.HomeFragment;
import com.melrolor.xtcy.fragment.LookForGoodsFragment;
import com.melrolor.xtcy.fragment.MyFragment;
import com.melrolor.xtcy.fragment.OrderFragment;
import com.melrolor.xtcy.fragment.SendCarFragment;
import com.melrolor.xtcy.fragment.WayBillFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener {


    public static HomeActivity instance = null;

    public static HomeActivity getInstance() {
        return instance;
    }

    private FrameLayout contentFl;

    private LinearLayout orderLl;
    private LinearLayout sendcarLl;
    private LinearLayout waybillLl;
    private LinearLayout myLl;

    private ImageView orderIv;
    private ImageView sendcarIv;
    private ImageView waybillIv;
    private ImageView myIv;

    private TextView orderTv;
    private TextView sendcarTv;
    private TextView waybillTv;
    private TextView myTv;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private HomeFragment homeFragment;
    private OrderFragment orderFragment;
    private SendCarFragment sendCarFragment;
    private LookForGoodsFragment lookForGoodsFragment;
    private WayBillFragment wayBillFragment;
    private MyFragment myFragment;
    /**
     * Records the tab fragments in creation order. Each field is created once and then stays
     * non-null, so each tab adds at most one entry and the list only grows.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs' fragments are made anew below, so the old ones are not restored under them.
        super.onCreate(null);
        setContentView(R.layout.activity_home);
        initView();

        fragmentManager = getFragmentManager();
        // A FragmentTransaction can be committed only once, so onClick begins a fresh one for
        // every switch.
        fragmentTransaction = fragmentManager.beginTransaction();
        // Instance fields start as null in a new activity, so the order fragment is always added
        // here and becomes the first visible tab.
        if (orderFragment == null) {
            orderFragment = new OrderFragment();
            fragments.add(orderFragment);
            fragmentTransaction.add(R.id.home_fragment_content, orderFragment).commit();
        } else {
            fragmentTransaction.show(orderFragment).commit();
        }

    }

    private void initView() {

        contentFl = (FrameLayout) findViewById(R.id.home_fragment_content);
        orderLl = (LinearLayout) findViewById(R.id.ll_order);
        sendcarLl = (LinearLayout) findViewById(R.id.ll_sendcar);
        waybillLl = (LinearLayout) findViewById(R.id.ll_way_bill);
        myLl = (LinearLayout) findViewById(R.id.ll_my);

        orderIv = (ImageView) findViewById(R.id.iv_order);
        sendcarIv = (ImageView) findViewById(R.id.iv_sendcar);
        waybillIv = (ImageView) findViewById(R.id.iv_way_bill);
        myIv = (ImageView) findViewById(R.id.iv_my);

        orderTv = (TextView) findViewById(R.id.tv_order);
        sendcarTv = (TextView) findViewById(R.id.tv_sendcar);
        waybillTv = (TextView) findViewById(R.id.tv_way_bill);
        myTv = (TextView) findViewById(R.id.tv_my);

        orderLl.setOnClickListener(this);
        sendcarLl.setOnClickListener(this);
        waybillLl.setOnClickListener(this);
        myLl.setOnClickListener(this);

    }

    /**
     * Hides every fragment that has been created; a null field is a tab never opened. onClick then
     * shows one fragment in the same transaction, and because operations apply in order, that
     * fragment ends up as the only visible one.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (orderFragment != null) {
            fragmentTransaction.hide(orderFragment);
        }
        if (sendCarFragment != null) {
            fragmentTransaction.hide(sendCarFragment);
        }
        if (lookForGoodsFragment != null) {
            fragmentTransaction.hide(lookForGoodsFragment);
        }
        if (wayBillFragment != null) {
            fragmentTransaction.hide(wayBillFragment);
        }
        if (myFragment != null) {
            fragmentTransaction.hide(myFragment);
        }
    }

    @Override
    public void onClick(View v) {

        // The hides and the later add or show are committed together, so the switch happens in one
        // step.
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        // Each case gives its own tab the tab_bg colour and its "on" icon, and greys the other
        // three. Tapping the selected tab again simply hides it and shows it again. For any other
        // id the queued hides are never committed, so the screen does not change.
        switch (v.getId()) {
            case R.id.ll_order:
                orderTv.setTextColor(getResources().getColor(R.color.tab_bg));
                orderIv.setImageResource(R.drawable.arrive_on);

                sendcarTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                sendcarIv.setImageResource(R.drawable.unpickup);

                waybillTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                waybillIv.setImageResource(R.drawable.unwaybill);

                myTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                myIv.setImageResource(R.drawable.unmy);
                // The first visit adds and records the fragment, and later visits only show it.
                // This keeps each tab's fragment, and its state, alive across switches.
                if (orderFragment == null) {
                    orderFragment = new OrderFragment();
                    fragments.add(orderFragment);
                    fragmentTransaction.add(R.id.home_fragment_content, orderFragment).commit();
                } else {
                    fragmentTransaction.show(orderFragment).commit();
                }
                break;
            case R.id.ll_sendcar:
                sendcarTv.setTextColor(getResources().getColor(R.color.tab_bg));
                sendcarIv.setImageResource(R.drawable.pickup_on);

                orderTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                orderIv.setImageResource(R.drawable.unarrive);

                waybillTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                waybillIv.setImageResource(R.drawable.unwaybill);

                myTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                myIv.setImageResource(R.drawable.unmy);
                if (sendCarFragment == null) {
                    sendCarFragment = new SendCarFragment();
                    fragments.add(sendCarFragment);
                    fragmentTransaction.add(R.id.home_fragment_content, sendCarFragment).commit();
                } else {
                    fragmentTransaction.show(sendCarFragment).commit();
                }
                break;
            case R.id.ll_way_bill:
                waybillTv.setTextColor(getResources().getColor(R.color.tab_bg));
                waybillIv.setImageResource(R.drawable.waybill_on);

                orderTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                orderIv.setImageResource(R.drawable.unarrive);

                sendcarTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                sendcarIv.setImageResource(R.drawable.unpickup);

                myTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                myIv.setImageResource(R.drawable.unmy);


                if (wayBillFragment == null) {
                    wayBillFragment = new WayBillFragment();
                    fragments.add(wayBillFragment);
                    fragmentTransaction.add(R.id.home_fragment_content, wayBillFragment).commit();
                } else {
                    fragmentTransaction.show(wayBillFragment).commit();
                }
                break;
            case R.id.ll_my:
                myTv.setTextColor(getResources().getColor(R.color.tab_bg));
                myIv.setImageResource(R.drawable.my_on);

                orderTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                orderIv.setImageResource(R.drawable.unarrive);

                sendcarTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                sendcarIv.setImageResource(R.drawable.unpickup);

                waybillTv.setTextColor(getResources().getColor(R.color.text_gray_label));
                waybillIv.setImageResource(R.drawable.unwaybill);
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    fragments.add(myFragment);
                    fragmentTransaction.add(R.id.home_fragment_content, myFragment).commit();
                } else {
                    fragmentTransaction.show(myFragment).commit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Time of the last back press that showed the exit prompt. It starts at 0, so the first press
     * always prompts.
     */
    private long exitTime;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only ACTION_DOWN counts, so one physical press is handled once. Example: a press at
            // t=10000 ms shows the toast and stores 10000. A press at 12000 is 2000 ms later, not
            // over 3000, so the activity finishes; a press at 14000 would instead prompt again.
            if ((System.currentTimeMillis() - exitTime) > 3000) {
                Toast.makeText(getApplicationContext(), "再按一次将退出应用",
                        Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                this.finish();
            }
        }
        // Only back is taken here; every other key goes on as usual.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Scans in creation order and returns the first fragment currently visible, or null when none
     * is.
     */
    private Fragment getVisibleFragment() {
        Fragment fragment;
        for (int i = 0; i < fragments.size(); i++) {
            fragment = fragments.get(i);
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment;
        // Every SendCarFragment in the list receives the result, whatever the request code; the
        // other tab fragments do not.
        for (int i = 0; i < fragments.size(); i++) {
            fragment = fragments.get(i);
            if (fragment != null && fragment instanceof SendCarFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
