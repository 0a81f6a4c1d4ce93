/*
 * Robolectric tests for the address screens: they seed data through direct server calls, drive the
 * activities starting from the Me tab, then check both the rendered rows and what the server's
 * AddressList returns. All three tests log in as the same user and wait for the network after each
 * action that sends a request. The h2000dp qualifier gives a tall screen, so the seeded rows fit
 * on it without scrolling.
 */
package com.bm.bmcustom;

import static com.bm.bmcustom.MeSteps.follow;
import static com.bm.bmcustom.MeSteps.meView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.activity.SelectActivity;
import com.bm.bmcustom.activity.city_select.select_school.SelectCityViewActivity;
import com.bm.bmcustom.activity.personal.EditAddressActivity;
import com.bm.bmcustom.activity.personal.MyAddressActivity;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.utils.SharedUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** The address list, adding an address and editing one. */
@Config(qualifiers = "h2000dp")
public class AddressTest extends AppTestBase {

    /**
     * Seeds an address through Shop/AddAddress without the UI; the contact name and city are
     * fixed, and only school, detail and phone vary.
     */
    private static void addAddress(Member member, String school, String detail, String tel) throws IOException {
        post("Shop/AddAddress", "userid", member.getId(), "schoolname", school, "detail", detail,
                "contactname", "小明", "contacttel", tel, "city", "北京");
    }

    /**
     * A missing data field counts as an empty list, so size checks work before anything is saved.
     */
    private static JsonArray addresses(Member member) throws IOException {
        JsonArray data = post("Shop/AddressList", "userid", member.getId()).getAsJsonArray("data");
        return data == null ? new JsonArray() : data;
    }

    /** The row of the address list that shows the text. */
    private static View row(MyAddressActivity screen, String text) {
        // The text is the school and detail joined with no space, as a row shows them, e.g.
        // 北京大学28楼101.
        return row(screen.findViewById(R.id.lvAddress), text);
    }

    private static ActivityController<MyAddressActivity> openAddresses() {
        // Goes through MainActivity's Me tab, so the list opens the way a user reaches it.
        MainActivity main = MeSteps.openMeTab().get();
        tap(meView(main, R.id.llAddress));
        return follow(main, MyAddressActivity.class);
    }

    @Test
    public void addressListSetsTheDefaultAndDeletes() throws IOException {
        Member me = login("wx-1");
        // Seeded in this order; the index-1 check below relies on the server listing addresses in
        // insertion order.
        addAddress(me, "北京大学", "28楼101", "13800000001");
        addAddress(me, "清华大学", "紫荆2号楼", "13800000002");
        MyAddressActivity screen = openAddresses().get();
        assertTrue(shows(screen, "北京大学28楼101"));

        TextView setDefault = row(screen, "清华大学紫荆2号楼").findViewById(R.id.tvDefaultAddress);
        // Before the click the second address is not the default, so its label offers to set it.
        assertEquals("设为默认地址", setDefault.getText().toString());
        setDefault.performClick();
        waitForNetwork();
        // The row is looked up again after the request, since the list may have rebuilt its rows.
        assertEquals("默认地址", ((TextView) row(screen, "清华大学紫荆2号楼")
                .findViewById(R.id.tvDefaultAddress)).getText().toString());
        // Index 1 is the second seeded address, 清华大学, which the server now marks as main.
        assertEquals("True", addresses(me).get(1).getAsJsonObject().get("isMain").getAsString());

        row(screen, "北京大学28楼101").findViewById(R.id.ivDelete).performClick();
        waitForNetwork();
        assertFalse(shows(screen, "北京大学28楼101"));
        // Only 清华大学 remains on the server after the delete.
        assertEquals(1, addresses(me).size());
    }

    @Test
    public void addTakesTheSchoolFromThePickerChecksThePhoneAndSaves() throws IOException {
        Member me = login("wx-1");
        // Saves 北京 under the select tag, so it is in place before the picker opens.
        SharedUtil.getInstance().saveJsonByTag("select", "北京");
        ActivityController<MyAddressActivity> list = openAddresses();

        tap(list.get().findViewById(R.id.rlAddAddress));
        SelectActivity add = follow(list.get(), SelectActivity.class).get();
        tap(add.findViewById(R.id.lvSelectSchool));
        // The picker is built by hand from the captured intent, so its result can be fed back
        // below.
        Intent pick = shadowOf(add).getNextStartedActivity();
        SelectCityViewActivity picker = Robolectric.buildActivity(SelectCityViewActivity.class, pick).setup().get();
        // Lets the picker's data load before its second tab is opened and searched.
        waitForNetwork();
        ((ViewGroup) picker.findViewById(R.id.cssTabLayout)).getChildAt(1).performClick();
        // The click below goes to the parent of the view showing the school, which the test treats
        // as the row.
        View school = find(picker.findViewById(R.id.listview_all_school), "对外经济贸易大学");
        ((View) school.getParent()).performClick();
        // Picking a school finishes the picker and leaves its result intent.
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("北京", picked.getStringExtra("city"));
        assertEquals("116.428,39.980", picked.getStringExtra("location"));
        // Hands the picker's result back to the add screen with the same request intent, as if it
        // had returned from a started-for-result activity.
        shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), picked);
        assertEquals("对外经济贸易大学", ((TextView) add.findViewById(R.id.tvSchool)).getText().toString());

        ((EditText) add.findViewById(R.id.etAddress)).setText("宿舍3号楼");
        ((EditText) add.findViewById(R.id.etContact)).setText("小红");
        EditText phone = add.findViewById(R.id.etPhone);
        // Ten digits, one short: the screen shows the error and sends nothing, so the server still
        // has no address.
        phone.setText("1380013800");
        tap(add.findViewById(R.id.tvSure));
        waitForNetwork();
        assertTrue(shows(add, "请输入正确的手机号码"));
        assertEquals(0, addresses(me).size());

        // Eleven digits starting with 13 pass, and saving closes the screen.
        phone.setText("13800138000");
        tap(add.findViewById(R.id.tvSure));
        waitForNetwork();
        assertTrue(add.isFinishing());
        JsonObject saved = addresses(me).get(0).getAsJsonObject();
        assertEquals("对外经济贸易大学", saved.get("schoolname").getAsString());
        assertEquals("13800138000", saved.get("contacttel").getAsString());

        // back on the list, it shows the new address
        list.pause().resume();
        waitForNetwork();
        // Pausing and resuming the list makes it load again and show the new row.
        assertTrue(shows(list.get(), "对外经济贸易大学宿舍3号楼"));
    }

    @Test
    public void editSavesTheChanges() throws IOException {
        Member me = login("wx-1");
        addAddress(me, "北京大学", "28楼101", "13800000001");
        MyAddressActivity screen = openAddresses().get();

        row(screen, "北京大学28楼101").findViewById(R.id.ivEditAddress).performClick();
        EditAddressActivity edit = follow(screen, EditAddressActivity.class).get();
        EditText detail = edit.findViewById(R.id.etAddress);
        // The edit screen starts pre-filled with the row's detail.
        assertEquals("28楼101", detail.getText().toString());
        detail.setText("29楼202");
        ((EditText) edit.findViewById(R.id.etContact)).setText("小刚");
        tap(edit.findViewById(R.id.tvSure));
        waitForNetwork();

        assertTrue(edit.isFinishing());
        // Index 0 is the seeded address; the new values are read back from the server.
        JsonObject saved = addresses(me).get(0).getAsJsonObject();
        assertEquals("29楼202", saved.get("detail").getAsString());
        assertEquals("小刚", saved.get("contactname").getAsString());
    }
}
