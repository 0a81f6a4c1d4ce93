/*
 * Carries out the main screen's actions for the MainActivity passed to the constructor. onCreate
 * reads the starting page from the launching intent and registers the activity. initialFragments
 * supplies the home and personal tabs, and doubleClickToExit handles the back key. The exitTime
 * and currentPage fields keep state between these calls. onDestroy drops the activity reference,
 * so no other method may run after it.
 */
package com.bm.bmcustom.activity.maintabs;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.base.BaseApplication;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.utils.ActivityStack;

import java.util.ArrayList;

public class MainController implements MainActivityActionInterface {
    private Member member;

    private MainActivity activity;

    public MainController(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Intent intent) {
        // If the intent has no currentPage extra, the page stays at 0.
        currentPage=intent.getIntExtra("currentPage",0);
        ActivityStack.getInstance().addActivity(activity);
        BaseApplication.isRestart = false;
        activity.setEnableGesture(false);

    }

    @Override
    public void onDestroy() {
        activity = null;
        member = null;
        System.gc();
    }

    @Override
    public void onResume() {

    }

    /**
     * Time of the last back press that showed the toast; 0 until the first press.
     */
    private long exitTime = 0;

    /**
     * 两秒内再次按返回键时退出程序
     */
    @Override
    public boolean doubleClickToExit() {
        boolean toFinish = false;
        // Because exitTime starts at 0, the first press is always far past 2000 ms and only shows
        // the toast. A second press 1500 ms later takes the else branch and ends the process. At
        // exactly 2000 ms it also exits, because the test is strict.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            activity.moveTaskToBack(false);
            System.exit(0);
            toFinish = true;
        }
        return toFinish;
    }

    @Override
    public ArrayList<Fragment> initialFragments() {
        // Each call builds new instances, with the home tab at index 0 and the personal tab at
        // index 1.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new HomeFragment());
        fragmentList.add(new MeFragment());

        return fragmentList;
    }

    private int currentPage=0;
    public int getCurrentPage(){
        return currentPage;
    }
}
