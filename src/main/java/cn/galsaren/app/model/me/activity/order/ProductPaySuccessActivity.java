/*
 * Confirmation page shown after a payment, filled from the order bean passed as an intent extra,
 * with a button that saves a screenshot of the page to the gallery. onCreate binds the views,
 * fills them, asks for the storage permission where the platform requires it and then wires the
 * capture button. The capture path stores the window image through MediaStore, resolves the stored
 * file's path and broadcasts a media-scan request for it. No network requests are made.
 */
package cn.galsaren.app.model.me.activity.order;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseActivity;
import cn.galsaren.app.bean.me.order.OrderSuccessBean;
import cn.galsaren.app.util.TimeUtils;

import java.io.File;

/**
 * 支付成功页面
 */
public class ProductPaySuccessActivity extends BaseActivity {
    private TextView productNameView, expDateView, payTimeView, orderNoView, statusView, priceView;
    private OrderSuccessBean.DataBean orderSuccessBean;
    private LinearLayout captureLayout;
    /**
     * Uri of the last saved screenshot, built in the form the running Android version expects for
     * the scan broadcast.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_pay_success);
        // Views are bound first because bindData writes into them.
        bindViews();
        bindData();
        requestStoragePermission();
        setCaptureClickListener();
    }

    private void requestStoragePermission(){
        // Runtime permission checks only exist from Android 6.0; on older versions the permission
        // is granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,};
            boolean mPermission = true;
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    mPermission = false;
                }
            }
            if (!mPermission) {
                // Request code 101 is used for this request.
                requestPermissions(permissions, 101);
            }
        }
    }

    private void setCaptureClickListener(){
        // The listener created here calls back into onCaptureClick.
        captureLayout.setOnClickListener(ProductPaySuccessClickListener.create(this));
    }

    void onCaptureClick(View view) {
        saveScreenshot();
    }

    /**
     * Saves the current window as an image in MediaStore, resolves its file path and asks the
     * media scanner to index that file, then tells the user it was saved. Any exception is
     * printed and reported to the user.
     */
    private void saveScreenshot() {
        String filename = "";
        View decorView = getWindow().getDecorView();
        // The drawing cache must be enabled and built before getDrawingCache can return the
        // window's pixels.
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap drawingCache = decorView.getDrawingCache();
        String savedImageURL = null;

        try {
            // If no bitmap could be built nothing is saved and no message is shown.
            if (drawingCache != null) {
                savedImageURL = MediaStore.Images.Media.insertImage(
                        getContentResolver(),
                        drawingCache,
                        filename,
                        ""
                );
                Uri parse = Uri.parse(savedImageURL);
                // If the path cannot be resolved it comes back null, and new File(null) throws a
                // NullPointerException, which ends in the failure toast below.
                String filePath = getImagePath(this, parse);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(filePath);
                // From Android 7.0 a file URI is shared through FileProvider with read permission
                // granted; earlier versions use a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    imageUri = FileProvider.getUriForFile(this, "cn.galsaren.app.fileprovider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    imageUri = Uri.fromFile(file);
                }
                intent.setData(imageUri);
                sendBroadcast(intent);
                Toast.makeText(this, "截屏成功，请至系统相册查看", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "截屏保存失败", Toast.LENGTH_SHORT).show();
        }

    }
    private String getImagePath(Context context, Uri uri) {
        String path = null;
        // A null uri skips the query and returns null.
        if (uri != null) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                // This exception is caught in saveScreenshot and reported as a failed save.
                throw new IllegalArgumentException("Query on " + uri + " returns null result.");
            }
            try {
                // Anything other than exactly one matching row leaves the path null.
                if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
                } else {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                // The cursor is closed on every path, including when getColumnIndexOrThrow throws.
                cursor.close();
            }
        }
        return path;
    }

    private void bindData(){
        // The bean must be passed as a Parcelable under the key orderSuccessBean; without it every
        // view keeps its layout text.
        orderSuccessBean = (OrderSuccessBean.DataBean) getIntent().getParcelableExtra("orderSuccessBean");
        if (orderSuccessBean != null){
            orderNoView.setText(orderSuccessBean.getOrderNo()+"");
            productNameView.setText(orderSuccessBean.getGroupName());
            // The pay time shown is the service start date with its time of day.
            payTimeView.setText(TimeUtils.formatDateTime(orderSuccessBean.getServiceStartDate()));
            String serviceStartDate = TimeUtils.formatDate(orderSuccessBean.getServiceStartDate());
            String serviceEndDate = TimeUtils.formatDate(orderSuccessBean.getServiceEndDate());
            expDateView.setText(serviceStartDate + "-" + serviceEndDate);
            // The amount paid is divided by 100 and shown with the yuan suffix.
            priceView.setText(orderSuccessBean.getActuallyPaid()/100 + "元");
            titleView.setText(orderSuccessBean.getGroupName());
            // 0 shows unpaid, 1 paid and 2 expired; any other status leaves the label unchanged.
            switch (orderSuccessBean.getOrderStatus()){
                case 0:
                    statusView.setText("未付款");
                    break;
                case 1:
                    statusView.setText("已付款");
                    break;
                case 2:
                    statusView.setText("已失效");
                    break;
            }
        }
    }

    private void bindViews() {
        productNameView = (TextView) findViewById(R.id.tv_success_product_name);
        expDateView = (TextView)  findViewById(R.id.tv_success_product_exp_date);
        payTimeView = (TextView)  findViewById(R.id.tv_success_product_time);
        orderNoView = (TextView)  findViewById(R.id.tv_success_product_num);
        statusView = (TextView)  findViewById(R.id.tv_success_product_status);
        priceView = (TextView)  findViewById(R.id.tv_success_product_price);
        captureLayout = (LinearLayout)  findViewById(R.id.ll_screen_capture);
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        titleView.setText("支付成功");
        // The back arrow is hidden, and onBackClick below does nothing.
        backArrow.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        setRootBackground(R.color.mainColor);
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected <T> void onDataLoaded(T data) {

    }

    @Override
    protected void onBackClick() {

    }

    @Override
    protected void onDataError() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onNetworkError() {

    }
}
