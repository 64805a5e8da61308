/*
 * Checks how the game's pay and role calls become the entities handed to billing (Payment) and
 * sign-in (User). Each test first signs in on channel 115. The tests then send JSON from the game
 * and read back what reached Payment or User, whose entities keep every value under its setter's
 * name.
 */
package com.gallaza.slg.jh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dyuc.Payment;
import com.dyuc.User;
import com.dyuc.entity.GameRoleInfo;
import com.dyuc.entity.OrderInfo;
import com.dyuc.entity.UserInfo;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PayAndRoleTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        startWithSdk(115, new UserInfo("u-3", "carol", "t-3"));
    }

    @Test
    public void payHandsTheOrderAndRoleToBillingWhichAnswersUnpaid() {
        // The game sends numbers as JSON numbers; the app hands them on as strings, except count,
        // which stays an int, and amount, which becomes a double.
        fromGame("pay", "{\"server_id\":3,\"server_name\":\"S3\",\"role_name\":\"Zed\",\"role_id\":77,"
                + "\"role_level\":12,\"role_create_time\":\"1600000000\",\"out_trade_no\":\"order-9\","
                + "\"product_name\":\"Gems\",\"product_amount\":60,\"total_charge\":650,\"product_desc\":\"60 gems\","
                + "\"item_id\":5,\"extraParam\":\"x=1\"}");
        OrderInfo order = Payment.getInstance().getOrderInfo();
        assertEquals("order-9", order.getCpOrderID());
        assertEquals("Gems", order.get("goodsName"));
        assertEquals(60, order.get("count"));
        // A total_charge of 650 must arrive as an amount of 6.0, so this pins down how the app
        // turns the charge into the billing amount.
        assertEquals(6.0, order.get("amount"));
        assertEquals("60 gems", order.get("goodsDesc"));
        assertEquals("5", order.get("goodsID"));
        assertEquals("x=1", order.get("extrasParams"));
        GameRoleInfo role = Payment.getInstance().getRoleInfo();
        assertEquals("3", role.get("serverID"));
        assertEquals("Zed", role.get("gameRoleName"));
        assertEquals("77", role.get("gameRoleID"));
        assertEquals("12", role.get("gameUserLevel"));
        assertEquals("1600000000", role.get("roleCreateTime"));
        // Billing answers unpaid, and the app logs the failure under tag sdk with the order id and
        // the message "unpaid"; the third text that billing passes does not appear in the log.
        assertTrue(ShadowLog.getLogsForTag("sdk").stream()
                .anyMatch(log -> log.msg.equals("支付失败:pay failed,cpOrderID:order-9,message:unpaid")));

        // Unparsable JSON must not reach billing: the stored order stays the very same object, and
        // no exception escapes to the test.
        fromGame("pay", "{not json");
        assertSame(order, Payment.getInstance().getOrderInfo());
    }

    @Test
    public void roleDataReportsANewRoleOnTwoALevelUpOnThreeAndNothingElse() {
        // The shared role fields, with no opening brace; each call below puts its own action_type
        // in front of them, and this string closes the JSON object.
        String role = ",\"server_id\":3,\"server_name\":\"S3\",\"user_name\":\"Zed\",\"uid\":77,\"gold\":500,"
                + "\"vip\":2,\"level\":30,\"party\":\"Guild\",\"bornTime\":1600000000,\"party_id\":8,\"topFight\":9000}";
        User user = User.getInstance();
        // action_type 2 reports a new role.
        fromGame("uploadUserData", "{\"action_type\":2" + role);
        assertTrue(user.isCreateRole());
        GameRoleInfo reported = user.getGameRoleInfo();
        assertEquals("3", reported.get("serverID"));
        assertEquals("S3", reported.get("serverName"));
        assertEquals("Zed", reported.get("gameRoleName"));
        assertEquals("77", reported.get("gameRoleID"));
        assertEquals("500", reported.get("gameBalance"));
        assertEquals("2", reported.get("vipLevel"));
        assertEquals("30", reported.get("gameUserLevel"));
        assertEquals("Guild", reported.get("partyName"));
        assertEquals("1600000000", reported.get("roleCreateTime"));
        assertEquals("8", reported.get("partyId"));
        assertEquals("9000", reported.get("gameRolePower"));

        // action_type 3 reports the role again but not as a new one. With party removed from the
        // JSON, partyName arrives as an empty string, not null.
        fromGame("uploadUserData", "{\"action_type\":3" + role.replace("\"party\":\"Guild\",", ""));
        assertFalse(user.isCreateRole());
        assertEquals("", user.getGameRoleInfo().get("partyName"));
        // action_type 1 must not reach the SDK at all, so the report count stays the same.
        int reports = user.getRoleReports();
        fromGame("uploadUserData", "{\"action_type\":1" + role);
        assertEquals(reports, user.getRoleReports());
    }

    @Test
    public void setUserInfoReportsTheGivenRoleAsANewOne() {
        JsonObject role = new JsonObject();
        role.addProperty("serverId", 3);
        role.addProperty("serverName", "S3");
        role.addProperty("roleName", "Zed");
        role.addProperty("roleId", 77);
        // The activity is given only the server and role ids and names. The level, VIP level,
        // party id and profession it reports are fixed values the app fills in: 12, 9, 1100 and a
        // fixed profession name.
        activity.setUserInfo(role);
        GameRoleInfo reported = User.getInstance().getGameRoleInfo();
        assertTrue(User.getInstance().isCreateRole());
        assertEquals("3", reported.get("serverID"));
        assertEquals("77", reported.get("gameRoleID"));
        assertEquals("12", reported.get("gameUserLevel"));
        assertEquals("9", reported.get("vipLevel"));
        assertEquals("1100", reported.get("partyId"));
        assertEquals("法师", reported.get("profession"));
    }
}
