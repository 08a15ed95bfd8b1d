/*
 * Robolectric tests cover buying a product on ProductPayActivity and the order list, order
 * details, invoice and region-picker screens that follow, checking results both on screen and on
 * the backend through direct HTTP calls. Pay pages are built by payPage from the product JSON the
 * backend serves, so the price shown is the server's. PayTask, WXAPIFactory and UPPayAssistEx are
 * told which result to return before a pay tap, and awaitOrder polls the backend for the order
 * that tap created. Each test starts with restartBackend(null); the @After method sets all three
 * payment answers back to cancelled and unregisters each pay page from EventBus. The helpers drive
 * screens or call the backend with the token stored in the "login" preferences.
 */
package cn.galsaren.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.bean.info.ProductDetailsBean;
import cn.galsaren.app.bean.me.order.RegionBean;
import cn.galsaren.app.model.me.activity.login.LoginActivity;
import cn.galsaren.app.model.me.activity.order.CitySelectActivity;
import cn.galsaren.app.model.me.activity.order.InvoiceActivity;
import cn.galsaren.app.model.me.activity.order.OrderDetailsActivity;
import cn.galsaren.app.model.me.activity.order.ProductOrderActivity;
import cn.galsaren.app.model.me.activity.order.ProductPayActivity;
import cn.galsaren.app.model.me.activity.order.ProductPaySuccessActivity;
import cn.galsaren.app.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.List;

import static cn.galsaren.app.AppTestSupport.backend;
import static cn.galsaren.app.AppTestSupport.followNextStarted;
import static cn.galsaren.app.AppTestSupport.idleUntil;
import static cn.galsaren.app.AppTestSupport.launch;
import static cn.galsaren.app.AppTestSupport.logIn;
import static cn.galsaren.app.AppTestSupport.restartBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderPaymentTest {

    private final List<ProductPayActivity> payPages = new ArrayList<>();

    @Before
    public void freshBackend() throws Exception {
        // Restarting before each test keeps orders and registrations from earlier tests out of the
        // counts. For example, eachPayTypeAnswersCancelledByDefault expects exactly 3 status-0
        // orders.
        restartBackend(null);
    }

    /** The pay stand-ins answer cancelled again; pay pages leave the shared EventBus. */
    @After
    public void payAnswersCancelledAgain() {
        // These are static setters, so a success answer set by one test would otherwise reach the
        // next.
        PayTask.setTestResultStatus("6001");
        WXAPIFactory.setTestErrCode(-2);
        UPPayAssistEx.setTestPayResult("cancel");
        for (ProductPayActivity pay : payPages) EventBus.getDefault().unregister(pay);
    }

    @Test
    public void aUserBuysAProductAtTheServersPriceAndSeesItPaid() throws Exception {
        logInAs("13800000001", "abc12345");
        ProductPayActivity pay = payPage();
        assertEquals("999", text(pay, R.id.tv_product_confirm_price));
        pay.findViewById(R.id.rl_order_confirm_aliPay).performClick();
        // The answer is set after the pay type is chosen and before the pay tap, which is when it
        // is read.
        PayTask.setTestResultStatus("9000");
        pay.findViewById(R.id.btn_order_confirm_pay).performClick();
        JsonObject order = awaitOrder();
        // The server stores amounts in hundredths of the shown price: 99900 / 100 = 999, the price
        // on the page and the "999元" on the success page. orderPrice 129900 differs from the
        // amount paid.
        assertEquals(99900, order.get("actuallyPaid").getAsInt());
        assertEquals(129900, order.get("orderPrice").getAsInt());
        // The pay page leaves only after the server reports the order paid;
        // withoutThePaymentOnTheServerThePayPageStays covers the opposite case.
        assertTrue(backend().markPaid(order.get("orderNo").getAsString()));
        Activity success = followNextStarted();
        assertTrue(success instanceof ProductPaySuccessActivity);
        assertEquals(order.get("orderNo").getAsString(), text(success, R.id.tv_success_product_num));
        assertEquals("999元", text(success, R.id.tv_success_product_price));
        assertEquals("已付款", text(success, R.id.tv_success_product_status));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void withoutThePaymentOnTheServerThePayPageStays() throws Exception {
        logInAs("13800000001", "abc12345");
        ProductPayActivity pay = payPage();
        pay.findViewById(R.id.rl_order_confirm_aliPay).performClick();
        PayTask.setTestResultStatus("9000");
        pay.findViewById(R.id.btn_order_confirm_pay).performClick();
        awaitOrder();
        // Three seconds of real time pass with the app running, yet nothing is started and the
        // page stays open, because the server never marked the order paid.
        runFor(3000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        assertEquals(0, orders(1).size());
        // The spinner goes and the page can be paid again.
        assertEquals(View.GONE, pay.loadingView.getVisibility());
        pay.findViewById(R.id.btn_order_confirm_pay).performClick();
        // A second tap creates a second order rather than reusing the first, so the status-0 list
        // grows to 2.
        assertTrue(idleUntil(() -> orders(0).size() == 2));
    }

    @Test
    public void eachPayTypeAnswersCancelledByDefault() throws Exception {
        logInAs("13800000001", "abc12345");
        installWeChat();
        ProductPayActivity pay = payPage();

        pay.findViewById(R.id.rl_order_confirm_aliPay).performClick();
        confirmAndAwaitToast(pay);

        pay.findViewById(R.id.rl_order_confirm_wxPay).performClick();
        // The toast count is read before the tap, because awaitToast waits for exactly one more
        // toast.
        int toasts = ShadowToast.shownToastCount();
        pay.findViewById(R.id.btn_order_confirm_pay).performClick();
        Activity weChat = followNextStarted();
        assertTrue(weChat instanceof WXPayEntryActivity);
        // WXPayEntryActivity receives the cancelled answer and finishes itself. The toast then
        // appears on the pay page.
        assertTrue(weChat.isFinishing());
        awaitToast(pay, toasts);

        // A user can't reach this row: the group-name test that hides it compares with a blank literal.
        pay.findViewById(R.id.rl_order_confirm_unionPay).performClick();
        confirmAndAwaitToast(pay);

        // One order per pay type, three in all, and none reaches status 1 because every answer was
        // a cancel.
        assertEquals(3, orders(0).size());
        assertEquals(0, orders(1).size());
    }

    @Test
    public void weChatAndUnionPayAnswersLeadToThePaidPageToo() throws Exception {
        logInAs("13800000001", "abc12345");
        installWeChat();
        ProductPayActivity pay = payPage();
        WXAPIFactory.setTestErrCode(0);
        // No pay row is tapped, so the default choice is used.
        // theAgreementAndWeChatMustBeThereBeforeAnOrder shows that this default is WeChat. The
        // entry activity starts first and then the success page.
        pay.findViewById(R.id.btn_order_confirm_pay).performClick();
        backend().markPaid(awaitOrder().get("orderNo").getAsString());
        assertTrue(followNextStarted() instanceof WXPayEntryActivity);
        assertTrue(followNextStarted() instanceof ProductPaySuccessActivity);

        // A new pay page is needed because the first one has finished after its success.
        pay = payPage();
        UPPayAssistEx.setTestPayResult("success");
        pay.findViewById(R.id.rl_order_confirm_unionPay).performClick();
        pay.findViewById(R.id.btn_order_confirm_pay).performClick();
        backend().markPaid(awaitOrder().get("orderNo").getAsString());
        assertTrue(followNextStarted() instanceof ProductPaySuccessActivity);
    }

    @Test
    public void theServerRefusesAnOrderForAWithdrawnProductOrAnExpiredLogin() throws Exception {
        logInAs("13800000001", "abc12345");
        ProductPayActivity pay = payPage();
        pay.findViewById(R.id.rl_order_confirm_aliPay).performClick();
        // The edit removes the first product from the backend's data, while the page still holds
        // the product it was built with, so the order request fails.
        restartBackend(data -> data.getAsJsonArray("products").remove(0));
        confirmAndAwaitToast(pay);
        assertEquals("下单失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        restartBackend(null);
        // After the second restart, the same tap ends on the login screen with isLogin cleared.
        // isNeedBack false here contrasts with the guest case, where the login intent carries
        // true.
        pay.findViewById(R.id.btn_order_confirm_pay).performClick();
        Intent login = nextStartedIntent();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("isNeedBack", true));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getBoolean("isLogin", true));
    }

    @Test
    public void aGuestBuysWithPhoneAndSmsCode() throws Exception {
        ProductPayActivity pay = payPage();
        ((EditText) pay.findViewById(R.id.et_product_pay_phone)).setText("13800000009");
        // Requesting a code for a valid phone shows the SMS hint. backend().smsCode then reads the
        // code the backend issued for that number.
        pay.findViewById(R.id.btn_product_pay_identity).performClick();
        assertTrue(idleUntil(() -> pay.findViewById(R.id.ll_sms_hint).getVisibility() == View.VISIBLE));
        ((EditText) pay.findViewById(R.id.et_product_pay_identity)).setText(backend().smsCode("13800000009"));
        pay.findViewById(R.id.rl_order_confirm_aliPay).performClick();
        confirmAndAwaitToast(pay);
        // The registration lookup shows that a guest purchase with a correct code registers the
        // phone.
        assertTrue(post("registration/13800000009", null).getAsJsonObject("data").get("registed").getAsBoolean());
    }

    @Test
    public void theGuestFormChecksThePhoneAndTheServerChecksTheCode() throws Exception {
        ProductPayActivity pay = payPage();
        EditText phone = (EditText) pay.findViewById(R.id.et_product_pay_phone);
        EditText code = (EditText) pay.findViewById(R.id.et_product_pay_identity);
        pay.findViewById(R.id.btn_product_pay_identity).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // A seven-digit number fails the format check. That failure shows both a toast and the
        // inline error hint.
        phone.setText("1380000");
        pay.findViewById(R.id.btn_product_pay_identity).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_phone_error_hint).getVisibility());

        phone.setText("13800000009");
        // A wrong code still lets the pay tap reach the server, but the phone stays unregistered,
        // so the server is what checks the code.
        code.setText("000000");
        pay.findViewById(R.id.rl_order_confirm_aliPay).performClick();
        confirmAndAwaitToast(pay);
        assertFalse(post("registration/13800000009", null).getAsJsonObject("data").get("registed").getAsBoolean());

        phone.setText("13800000001");
        pay.findViewById(R.id.btn_product_pay_identity).performClick();
        // 13800000001 already has an account. Its correct code leads to a dialog whose button
        // opens login with isNeedBack true.
        assertTrue(idleUntil(() -> backend().smsCode("13800000001") != null));
        code.setText(backend().smsCode("13800000001"));
        pay.findViewById(R.id.btn_order_confirm_pay).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_pay_to_login).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isNeedBack", false));
    }

    @Test
    public void theAgreementAndWeChatMustBeThereBeforeAnOrder() throws Exception {
        logInAs("13800000001", "abc12345");
        ProductPayActivity pay = payPage();
        // Tapped before any pay row is chosen: with WeChat not installed, the default choice is
        // refused with a toast.
        pay.findViewById(R.id.btn_order_confirm_pay).performClick();
        assertEquals("您没有安装微信或安装的版本不支持", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rl_order_confirm_aliPay).performClick();
        // Tapping the agreement control takes the agreement away. The next pay tap then gives one
        // toast, and after 500 ms of real time no order exists.
        pay.findViewById(R.id.iv_product_protocol).performClick();
        int toasts = ShadowToast.shownToastCount();
        pay.findViewById(R.id.btn_order_confirm_pay).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        runFor(500);
        assertEquals(0, orders(0).size());
    }

    @Test
    public void paidOrdersAreListedWithTheirDetails() throws Exception {
        logInAs("13800000002", "test6789");
        // paidOrder posts paymentType alipay, which the details page shows as 支付宝. Product 12 is
        // listed at 2599 but paid 1999, and the invoice form uses the paid amount.
        String orderNo = paidOrder(12);
        RecyclerView rows = orderList().findViewById(R.id.rlv_course_order);
        assertEquals("股海擒牛", text(rows.getChildAt(0), R.id.tv_product_name));
        assertEquals("2599", text(rows.getChildAt(0), R.id.tv_product_price));
        assertEquals("申请开具发票", text(rows.getChildAt(0), R.id.tv_apply_invoice));

        tap(rows, rows.getChildAt(0));
        Activity details = followNextStarted();
        assertTrue(details instanceof OrderDetailsActivity);
        assertTrue(idleUntil(() -> orderNo.equals(text(details, R.id.tv_order_details_num))));
        assertEquals("2599", text(details, R.id.tv_order_details_price));
        assertEquals("1999", text(details, R.id.tv_order_details_pay_money));
        assertEquals("支付宝", text(details, R.id.tv_order_details_pay_mode));
        assertEquals("申请开具发票", text(details, R.id.tv_details_invoice_details));
        details.findViewById(R.id.tv_details_invoice_details).performClick();
        Activity invoice = followNextStarted();
        assertTrue(idleUntil(() -> "申请开具发票".equals(text(invoice, R.id.tv_title))));
        assertEquals("1999", text(invoice, R.id.tv_invoice_price));
    }

    @Test
    public void anAppliedInvoiceIsShownFromTheListAndFromTheOrderDetails() throws Exception {
        logInAs("13800000002", "test6789");
        String orderNo = paidOrder(12);
        // The invoice is applied directly through the API before the list opens, so the list's
        // first load already shows it. invoiceType 1 is shown as 增值税专用发票.
        post("orders/" + orderNo, new FormBody.Builder().add("consignee", "李四").add("mobileNum", "13800000002")
                .add("pca", "广东省深圳市南山区").add("address", "科技园一路1号").add("invoiceType", "1")
                .add("invoiceTitle", "星辰科技有限公司").build());
        Activity list = orderList();
        RecyclerView rows = list.findViewById(R.id.rlv_course_order);
        assertEquals("发票已申请", text(rows.getChildAt(0), R.id.tv_apply_invoice));
        // The applied row's invoice link opens the invoice page in read-only form, showing the
        // saved title and type.
        Activity fromList = openInvoice(list);
        assertTrue(idleUntil(() -> "星辰科技有限公司".equals(text(fromList, R.id.tv_invoice_title))));
        assertEquals("增值税专用发票", text(fromList, R.id.tv_invoice_style));

        tap(rows, rows.getChildAt(0));
        Activity details = followNextStarted();
        assertTrue(idleUntil(() -> "发票详情".equals(text(details, R.id.tv_details_invoice_details))));
        // After an invoice is applied, the details page labels its link 发票详情 and shows the invoice
        // status as 已开具.
        assertEquals("已开具", text(details, R.id.tv_order_details_invoice));
        details.findViewById(R.id.tv_details_invoice_details).performClick();
        Activity fromDetails = followNextStarted();
        assertTrue(idleUntil(() -> "李四".equals(text(fromDetails, R.id.tv_invoice_address_name))));
        assertEquals("广东省深圳市南山区", text(fromDetails, R.id.tv_invoice_address_select));
    }

    @Test
    public void theOrderListNeedsALoginAndRenewalWaitsForTheServiceToRunOut() throws Exception {
        Activity list = launch(new Intent(RuntimeEnvironment.getApplication(), ProductOrderActivity.class));
        // Without a login, the order list opens the login screen; the intent is read from the list
        // activity's own shadow.
        Intent login = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        logInAs("13800000002", "test6789");
        paidOrder(11);
        RecyclerView rows = orderList().findViewById(R.id.rlv_course_order);
        // The renew icon of a product whose service still runs shows a dialog with the remaining
        // days and starts nothing.
        tap(rows, rows.getChildAt(0).findViewById(R.id.iv_my_order_pay));
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals("30", text(ShadowDialog.getLatestDialog(), R.id.tv_daoqi_day));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aServiceThatHasRunOutIsRenewedFromTheOrderList() throws Exception {
        // Setting duration to 0 on the first product makes the service bought below run out at
        // once, so renewal goes to the pay page.
        restartBackend(data -> data.getAsJsonArray("products").get(0).getAsJsonObject().addProperty("duration", 0));
        logInAs("13800000002", "test6789");
        paidOrder(11);
        RecyclerView rows = orderList().findViewById(R.id.rlv_course_order);
        tap(rows, rows.getChildAt(0).findViewById(R.id.iv_my_order_pay));
        Intent renew = nextStartedIntent();
        assertTrue(renew.getBooleanExtra("isContinuePay", false));
        ProductPayActivity pay = payPage(renew);
        // A renewal intent carries isContinuePay, and the pay page then shows the row with the
        // service's expiry.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_continue_product_exp_data).getVisibility());
        assertTrue(idleUntil(() -> "999".equals(text(pay, R.id.tv_product_confirm_price))));
        pay.findViewById(R.id.rl_order_confirm_aliPay).performClick();
        confirmAndAwaitToast(pay);
        // Even after cancelling, the order exists on the server and names product 11.
        assertEquals(11, awaitOrder().get("productId").getAsInt());
    }

    @Test
    public void aUserAppliesForAnInvoiceWithARegionChosenFromTheList() throws Exception {
        logInAs("13800000002", "test6789");
        String orderNo = paidOrder(12);
        Activity invoice = invoiceForm(orderList());
        // The phone field starts filled with the logged-in user's number.
        assertEquals("13800000002", text(invoice, R.id.et_invoice_address_phone));
        assertEquals("1999", text(invoice, R.id.tv_invoice_price));
        fillInvoice(invoice);
        assertEquals("广东省深圳市南山区", text(invoice, R.id.tv_invoice_address_select));
        invoice.findViewById(R.id.btn_submit_apply).performClick();
        // After submitting, the title becomes 发票已申请 and the page shows what was saved: a personal
        // title, the 普通 type and the paid amount in 元.
        assertTrue(idleUntil(() -> "发票已申请".equals(text(invoice, R.id.tv_title))));
        assertEquals("个人", text(invoice, R.id.tv_invoice_title));
        assertEquals("增值税普通发票", text(invoice, R.id.tv_invoice_style));
        assertEquals("1999元", text(invoice, R.id.tv_invoice_price));
        // invoiceStatus 1 and the stored pca and consignee confirm that the server saved the form,
        // not only the screen.
        JsonObject saved = get("orders/" + orderNo).getAsJsonObject("data");
        assertEquals(1, saved.get("invoiceStatus").getAsInt());
        assertEquals("广东省深圳市南山区", saved.get("pca").getAsString());
        assertEquals("李四", saved.get("consignee").getAsString());
    }

    @Test
    public void theInvoiceFormChecksEachFieldInTurn() throws Exception {
        logInAs("13800000002", "test6789");
        paidOrder(12);
        Activity invoice = invoiceForm(orderList());
        // Choosing a company title adds a company-name field. Each fix below moves the error to
        // the next check, so the order of checks is company, consignee, phone, region, then
        // detailed address.
        invoice.findViewById(R.id.rl_invoice_title_company).performClick();
        assertToastOnSubmit(invoice, "请填写公司名称");
        ((EditText) invoice.findViewById(R.id.et_invoice_company_name)).setText("星辰科技有限公司");
        assertToastOnSubmit(invoice, "请填写收件人");
        ((EditText) invoice.findViewById(R.id.et_invoice_address_name)).setText("李四");
        EditText phone = invoice.findViewById(R.id.et_invoice_address_phone);
        phone.setText("");
        assertToastOnSubmit(invoice, "手机号码不能为空");
        phone.setText("12345");
        assertToastOnSubmit(invoice, "请输入正确的手机号");
        phone.setText("13800000002");
        assertToastOnSubmit(invoice, "请选择地址");
        // Beijing appears as both province and city, so its name is picked twice.
        chooseRegion(invoice, "北京市", "北京市", "东城区");
        assertToastOnSubmit(invoice, "请填写详细地址");
    }

    /** The list isn't fetched again, so its row still offers the invoice; the server refuses the second one. */
    @Test
    public void aSecondInvoiceForAnOrderIsRefusedAndTheFormStays() throws Exception {
        logInAs("13800000002", "test6789");
        String orderNo = paidOrder(12);
        Activity list = orderList();
        Activity first = invoiceForm(list);
        fillInvoice(first);
        first.findViewById(R.id.btn_submit_apply).performClick();
        assertTrue(idleUntil(() -> "发票已申请".equals(text(first, R.id.tv_title))));

        Activity second = invoiceForm(list);
        fillInvoice(second);
        ((EditText) second.findViewById(R.id.et_invoice_address_name)).setText("王五");
        second.findViewById(R.id.btn_submit_apply).performClick();
        runFor(1000);
        assertEquals("申请开具发票", text(second, R.id.tv_title));
        // fl_invoice holds the form fragment, whose own loadingView must be hidden again after the
        // refusal.
        BaseFragment form = (BaseFragment) ((FragmentActivity) second).getSupportFragmentManager().findFragmentById(R.id.fl_invoice);
        assertEquals(View.GONE, form.loadingView.getVisibility());
        // The stored consignee is still 李四 from the first invoice, so the second submit with 王五
        // changed nothing.
        assertEquals("李四", get("orders/" + orderNo).getAsJsonObject("data").get("consignee").getAsString());
    }

    @Test
    public void theRegionTabsNeedTheLevelAbove() throws Exception {
        Activity city = launch(new Intent(RuntimeEnvironment.getApplication(), CitySelectActivity.class));
        // The city tab refuses until a province is picked, and the district tab refuses until a
        // city is picked.
        city.findViewById(R.id.tv_address_select_city).performClick();
        assertEquals("您还没有选择省份", ShadowToast.getTextOfLatestToast());
        pick(city, "浙江省");
        city.findViewById(R.id.tv_address_select_district).performClick();
        assertEquals("您还没有选择城市", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmingARegionNeedsTheProvinceCityAndDistrictShown() throws Exception {
        Activity city = launch(new Intent(RuntimeEnvironment.getApplication(), CitySelectActivity.class));
        city.getWindow().findViewById(R.id.tv_commend).performClick();
        assertEquals("您还没有选择省份", ShadowToast.getTextOfLatestToast());
        pick(city, "广东省");
        pick(city, "深圳市");
        pick(city, "南山区");
        // Another province drops the city and district chosen in the first one.
        city.findViewById(R.id.tv_address_select_province).performClick();
        pick(city, "北京市");
        city.getWindow().findViewById(R.id.tv_commend).performClick();
        assertEquals("您还没有选择城市", ShadowToast.getTextOfLatestToast());
        assertFalse(city.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in and drops the main page the login opens. */
    private static void logInAs(String phone, String password) throws Exception {
        // logIn starts a screen of its own; draining the queue keeps that intent from being
        // mistaken for one a test expects.
        logIn(phone, password);
        dropStartedActivities();
    }

    private static void dropStartedActivities() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /**
     * The pay page with the extra the product page's buy button puts: the product as the server
     * describes it. (The product page itself throws before its buy button works.)
     */
    private ProductPayActivity payPage() throws Exception {
        dropStartedActivities();
        // The backend's data object for "products11" is turned by Gson into
        // ProductDetailsBean.DataBean and passed under "mProductBean".
        JsonObject product = get("products11").getAsJsonObject("data");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductPayActivity.class)
                .putExtra("mProductBean", new Gson().fromJson(product, ProductDetailsBean.DataBean.class));
        return payPage(intent);
    }

    /**
     * Created and resumed but never shown in a window: the agreement link's colour is a blank
     * literal, which throws on the page's first layout.
     */
    private ProductPayActivity payPage(Intent intent) {
        // prepareHost is called before each build, as in MainShellTest.launchMain.
        // postCreate(null) passes no saved state.
        AppTestSupport.prepareHost();
        ProductPayActivity pay = Robolectric.buildActivity(ProductPayActivity.class, intent).create().start()
                .postCreate(null).resume().get();
        payPages.add(pay);
        return pay;
    }

    private static void confirmAndAwaitToast(ProductPayActivity pay) {
        int toasts = ShadowToast.shownToastCount();
        pay.findViewById(R.id.btn_order_confirm_pay).performClick();
        awaitToast(pay, toasts);
    }

    /** A toast more than before, the spinner gone, the pay page still open. */
    private static void awaitToast(ProductPayActivity pay, int before) {
        // The count must be exactly one above the snapshot, so an extra toast keeps the poll from
        // succeeding. The spinner must also be gone.
        assertTrue(idleUntil(() -> ShadowToast.shownToastCount() == before + 1 && pay.loadingView.getVisibility() == View.GONE));
        assertFalse(pay.isFinishing());
    }

    private static void runFor(long millis) {
        // Measured in real time, not looper time; the condition turns true only once the given
        // milliseconds have passed. runFor(3000), for example, gives the app's queued work three
        // seconds to start something.
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    private static void installWeChat() {
        // Registering a package under WeChat's name makes the app treat WeChat as installed;
        // without it, the WeChat choice is refused with a toast.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The order list, as the "me" page opens it, once its one row shows. */
    private static Activity orderList() throws Exception {
        Activity list = launch(new Intent(RuntimeEnvironment.getApplication(), ProductOrderActivity.class));
        RecyclerView rows = list.findViewById(R.id.rlv_course_order);
        // Waiting for a view holder at position 0 ensures the first row is laid out, so
        // getChildAt(0) is a real row. Each test makes one paidOrder after a backend restart,
        // hence exactly one order.
        assertTrue(idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0
                && rows.findViewHolderForAdapterPosition(0) != null));
        assertEquals(1, ((BaseQuickAdapter) rows.getAdapter()).getData().size());
        return list;
    }

    /** The first row's invoice link tapped: the invoice form. */
    private static Activity invoiceForm(Activity list) throws Exception {
        Activity invoice = openInvoice(list);
        // The submit button belongs to the form part of the page, which appears after the page
        // opens.
        assertTrue(idleUntil(() -> invoice.findViewById(R.id.btn_submit_apply) != null));
        return invoice;
    }

    private static Activity openInvoice(Activity list) throws Exception {
        RecyclerView rows = list.findViewById(R.id.rlv_course_order);
        // The invoice link sits inside the row, so it is tapped through the list with the tap
        // helper rather than with performClick.
        tap(rows, rows.getChildAt(0).findViewById(R.id.tv_apply_invoice));
        Activity invoice = followNextStarted();
        assertTrue(invoice instanceof InvoiceActivity);
        return invoice;
    }

    private static Intent nextStartedIntent() {
        Intent[] next = new Intent[1];
        // Pops one started activity per call; the assertion fails if none is started in time.
        assertTrue(idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return next[0];
    }

    private static void fillInvoice(Activity invoice) throws Exception {
        ((EditText) invoice.findViewById(R.id.et_invoice_address_name)).setText("李四");
        ((EditText) invoice.findViewById(R.id.et_invoice_address_write)).setText("科技园一路1号");
        // These fixed values are what the invoice tests later read back from the screen and the
        // server.
        chooseRegion(invoice, "广东省", "深圳市", "南山区");
    }

    /** Taps the address, picks the three levels in the region list and confirms. */
    private static void chooseRegion(Activity invoice, String province, String city, String district) throws Exception {
        invoice.findViewById(R.id.tv_invoice_address_select).performClick();
        // The address field starts the region picker for a result. Its intent is launched as its
        // own activity so the picker can be driven.
        Intent request = shadowOf(invoice).getNextStartedActivityForResult().intent;
        Activity select = launch(request);
        pick(select, province);
        pick(select, city);
        pick(select, district);
        select.getWindow().findViewById(R.id.tv_commend).performClick();
        assertTrue(select.isFinishing());
        // The picker must finish with a result. receiveResult hands its code and intent to the
        // invoice page's onActivityResult.
        shadowOf(invoice).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idleUntil(() -> true);
    }

    private static void pick(Activity select, String name) {
        ListView list = select.findViewById(R.id.lv_address_select);
        // Region lists fill after the previous level is picked, so the wait is until an entry with
        // this name exists.
        assertTrue(idleUntil(() -> position(list, name) >= 0));
        int at = position(list, name);
        // A row is built with getView instead of taken from the list's children, so the item need
        // not be on screen. The position is passed as the id too.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        idleUntil(() -> true);
    }

    private static int position(ListView list, String name) {
        // Exact name match over every adapter item, read as RegionBean. -1 means not yet loaded,
        // which keeps pick's wait running.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(((RegionBean) list.getAdapter().getItem(i)).getName())) return i;
        return -1;
    }

    private static void assertToastOnSubmit(Activity invoice, String toast) {
        invoice.findViewById(R.id.btn_submit_apply).performClick();
        // Reads the latest toast of the whole run: if a submit showed none, the previous message
        // would still be there. For example, "请填写公司名称" left over would fail the next check.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** A tap at the middle of a view inside a list row. */
    private static void tap(RecyclerView list, View target) {
        int[] t = new int[2], l = new int[2];
        target.getLocationOnScreen(t);
        list.getLocationOnScreen(l);
        // Subtracting the list's screen position turns the target's screen position into list
        // coordinates. A target at (300, 520) in a list at (0, 200) is tapped at x = 300 +
        // width/2, y = 320 + height/2.
        float x = t[0] - l[0] + target.getWidth() / 2f, y = t[1] - l[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(Activity screen, int id) {
        // Searches from the decor view, so views anywhere in the window are found, not just the
        // content.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        // Returns null for a missing view or a non-text view, so polls such as
        // "x".equals(text(...)) stay false instead of throwing.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    // ------------------------------------------------------- the backend, as the logged-in user

    private static String token() {
        // Empty when nobody is logged in; the header is still sent with that empty value.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("accessTokenVip", "");
    }

    /** Set-up for the list and invoice pages: an order of the product, paid. */
    private static String paidOrder(int productId) throws Exception {
        // Creates the order through the API with Alipay and marks it paid on the backend, skipping
        // the pay page.
        String orderNo = post("orders", new FormBody.Builder().add("productId", "" + productId).add("paymentType", "alipay").build())
                .getAsJsonObject("data").get("orderNo").getAsString();
        assertTrue(backend().markPaid(orderNo));
        return orderNo;
    }

    private static JsonArray orders(int status) throws Exception {
        // Status 0 is the unpaid list read by awaitOrder. The orders array is under data.
        return get("orders/me?status=" + status).getAsJsonObject("data").getAsJsonArray("orders");
    }

    /** Waits, without running the app, for the user's newest unpaid order on the server. */
    private static JsonObject awaitOrder() throws Exception {
        // Polls the backend every 20 ms from the test thread without idling the main looper, so
        // app callbacks stay queued until a later idle. After 10 s with no order, get(0) on the
        // empty array throws IndexOutOfBoundsException.
        long end = System.currentTimeMillis() + 10000;
        while (orders(0).size() == 0 && System.currentTimeMillis() < end) Thread.sleep(20);
        return orders(0).get(0).getAsJsonObject();
    }

    private static JsonObject get(String path) throws Exception {
        // The path is appended after "v1/" to baseUrl, so query strings such as "?status=0" travel
        // inside path.
        return call(new Request.Builder().url(backend().baseUrl() + "v1/" + path).header("accessToken", token()));
    }

    private static JsonObject post(String path, FormBody form) throws Exception {
        // OkHttp requires a body for POST, so a null form becomes an empty FormBody.
        return call(new Request.Builder().url(backend().baseUrl() + "v1/" + path).header("accessToken", token())
                .post(form == null ? new FormBody.Builder().build() : form));
    }

    private static JsonObject call(Request.Builder request) throws Exception {
        // try-with-resources closes the response. The body is parsed as a JSON object whatever the
        // HTTP status, so error replies are read the same way.
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }
}
