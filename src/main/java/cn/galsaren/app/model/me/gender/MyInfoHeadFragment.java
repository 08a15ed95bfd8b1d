/*
 * Lets the user replace their avatar through a full-screen popup that offers camera, gallery, save
 * and cancel; either the avatar or the title bar's right image opens it. Camera and gallery
 * results come back to onActivityResult with request codes 1 and 2, and both are sent to a system
 * crop screen that answers with code 3. The cropped file is then uploaded with the stored access
 * token. A successful upload reloads the avatar into headImage and sets dataChanged, after which
 * the back arrow and back key reopen MyInfoActivity with updatedUser instead of just finishing.
 * The small listener classes handle the clicks and call back into the package-private methods
 * here.
 */
package cn.galsaren.app.model.me.gender;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.galsaren.app.R;
import cn.galsaren.app.base.BaseFragment;
import cn.galsaren.app.base.MyApplication;
import cn.galsaren.app.bean.me.user.UserBean;
import cn.galsaren.app.config.ApiUrls;
import cn.galsaren.app.config.StoragePaths;
import cn.galsaren.app.model.me.activity.my.MyInfoActivity;

import com.blankj.utilcode.utils.FileUtils;
import com.blankj.utilcode.utils.SDCardUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyInfoHeadFragment extends BaseFragment{


    private RelativeLayout backArrowLayout;
    private ImageView headImage,rightImage;
    /**
     * userBean is the user the previous screen passed under mUserBean. updatedUser is the server's
     * reply to an upload and stays null until onSuccess receives a non-null one.
     */
    private UserBean.DataBean userBean,updatedUser;
    /**
     * Only a successful upload sets this, and both back paths read it to choose between reopening
     * MyInfoActivity and simply finishing.
     */
    private boolean dataChanged=false;
    private PopupWindow popupWindow;
    private Button takePhotoButton,pickPhotoButton,savePhotoButton,cancelButton;
    private SPUtils spUtils;

    /**
     * Camera output file. onActivityResult case 1 rebuilds a path to this same file, and
     * saveBitmap called with the name head also writes here.
     */
    private File headFile=new File(StoragePaths.imageDirPath,"head.jpg");//直接从相机获取的图片路径
    private File faceTempFile=new File(StoragePaths.imageDirPath,"faceImage_temp.jpg");//得到裁剪之后的图片路径
    /**
     * cropOutputUri is a file Uri fixed when the fragment is constructed. The crop screen writes
     * to it, and handleCropResult reads it back and then uploads faceTempFile, which is the same
     * file.
     */
    private Uri cameraUri,pickedUri,cropOutputUri=Uri.fromFile(faceTempFile);//裁剪之后图片的路径Uri

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The order matters. spUtils must exist before uploadAvatar reads the token, and the
        // layout must be set before views are looked up. Views must be found before listeners are
        // attached, and headImage must exist before initRefreshLayout loads into it.
        spUtils=new SPUtils(getActivity(),"login");
        setContentLayout(R.layout.fragment_my_info_head,savedInstanceState);
        requestStoragePermission();
        FileUtils.createOrExistsDir(StoragePaths.imageDirPath);
        initViewsAndPopup();
        initListeners();
        initRefreshLayout();
    }


    /*
      兼容android 6.0以上的写SD卡权限，授予权限
     */
    private void requestStoragePermission (){
        // Below API level M nothing is asked. From M on, the first permission not yet granted
        // starts one request for the whole array with code 101 and ends the loop. The method only
        // starts the request and does not wait for the answer.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M ) {
            String[] permissions={Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String permission : permissions){
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(permissions , 101);
                    return;
                }
            }
        }

    }

    private void initRefreshLayout() {
        // If the extra is missing, userBean stays null, no image is loaded and saveAvatarToLocal
        // later does nothing.
        userBean=getActivity().getIntent().getParcelableExtra("mUserBean");
        if(userBean!=null) {
            // Loads through the application context with both memory and disk caching on, and
            // shows the default avatar resource if the load fails.
            Glide.with(MyApplication.appContext)
                    .load(userBean.getProfileImgMobile())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap._touxiangdenglu)
                    .crossFade(1000)
                    .into(headImage);
        }

    }

    private void initViewsAndPopup() {
        // The right image and the back arrow belong to the hosting activity's title bar, so they
        // are found through the window rather than this fragment's layout.
        rightImage = (ImageView) getActivity().getWindow().findViewById(R.id.tv_right_image);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.mipmap._sangedian);
        rightImage.setBackgroundColor(Color.parseColor("#00000000"));
        backArrowLayout= (RelativeLayout) getActivity().getWindow().findViewById(R.id.left_back_arrow);

        //popupWindow box view inflater
        View contentView= LayoutInflater.from(context).inflate(R.layout.popup_select_pic,new RelativeLayout(getActivity()),false);
        //PopupWindow
        popupWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        // The popup is created match-parent in both directions and focusable, and it is given a
        // fully transparent background drawable.
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        headImage= (ImageView) findContentViewById(R.id.iv_frag_info_head);
        // A click on the avatar goes through AvatarClickListener to onRightImageClick, which opens
        // the same popup that onAvatarClick opens for the right image.
        headImage.setOnClickListener(AvatarClickListener.create(this));

        // The four buttons are in the popup's own content view, not in the fragment layout.
        takePhotoButton= (Button) contentView.findViewById(R.id.btn_pop_take_photo);
        pickPhotoButton= (Button) contentView.findViewById(R.id.btn_pop_pick_photo);
        savePhotoButton= (Button) contentView.findViewById(R.id.btn_pop_save_photo);
        cancelButton= (Button) contentView.findViewById(R.id.btn_pop_cancel);
    }

    final void onRightImageClick(View v) {
        // The bottom text view only supplies the window to show in; the popup is placed with no
        // gravity at offset 0,0.
        popupWindow.showAtLocation(findContentViewById(R.id.tv_frag_info_head_bottom), Gravity.NO_GRAVITY,0,0);
    }

    /**
     * Opens the same popup as onRightImageClick; RightImageClickListener calls this one.
     */
    final void onAvatarClick(View v) {
        popupWindow.showAtLocation(findContentViewById(R.id.tv_frag_info_head_bottom), Gravity.NO_GRAVITY,0,0);
    }

    private void initListeners() {
        rightImage.setOnClickListener(RightImageClickListener.create(this));

        takePhotoButton.setOnClickListener(TakePhotoClickListener.create(this));

        pickPhotoButton.setOnClickListener(PickPhotoClickListener.create(this));

        savePhotoButton.setOnClickListener(SavePhotoClickListener.create(this));

        cancelButton.setOnClickListener(CancelClickListener.create(this));

        //backArrowLayout Click Listener
        backArrowLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // After a successful upload, MyInfoActivity is started with the server's user so
                // the new avatar reaches it, and then this activity finishes. Otherwise the
                // activity just finishes.
                if (dataChanged){
                    Intent intent=new Intent(context,MyInfoActivity.class);
                    intent.putExtra("mUserBean",updatedUser);
                    startActivity(intent);
                    getActivity().finish();
                }else {
                    getActivity().finish();
                }
            }
        });
    }

    final void takePhoto(View v) {
        popupWindow.dismiss();
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Without external storage no output extra is set, so the camera still starts with request
        // code 1 but is not told to write headFile.
        if (SDCardUtils.isSDCardEnable()){
            intent.putExtra("return-data", false);
            // 指定调用相机拍照后照片的储存路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 通过FileProvider创建一个content类型的Uri
                cameraUri = FileProvider.getUriForFile(context, "cn.galsaren.app.fileprovider", headFile);
                // From API level N on, the camera gets a FileProvider content Uri plus a read
                // grant. Older levels get a plain file Uri for the same headFile.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                cameraUri=Uri.fromFile(headFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT,cameraUri);
            intent.putExtra("noFaceDetection", true);
        }
        startActivityForResult(intent, 1);
    }

    final void pickPhoto(View v) {
        popupWindow.dismiss();
        Intent intent=new Intent(Intent.ACTION_PICK,null);
        // 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startActivityForResult(intent, 2);
    }

    final void savePhoto(View v) {
        // saveAvatarToLocal only starts an asynchronous Glide load; the file is written later in
        // its callback.
        saveAvatarToLocal();
        Toast.makeText(getActivity(),"照片保存已经到"+StoragePaths.imageDirPath,Toast.LENGTH_SHORT).show();
        popupWindow.dismiss();
    }

    final void dismissPopup(View v) {
        popupWindow.dismiss();
    }

    private void uploadAvatar(File file){
        // Without a stored accessTokenVip, no request is built and no callback runs. With one, the
        // file goes out as the pic parameter, and the reply is parsed as UserBean.DataBean.
        String access_token = spUtils.getString("accessTokenVip");
        if (!TextUtils.isEmpty(access_token))   //判断accessToken 非空
            OkGo.post(ApiUrls.userProfileUrl)

                    .headers("accessToken",access_token)
                    .params("pic",file)
                    .execute(new ViewCallback(UserBean.DataBean.class, context));
    }

    @Override
    protected <T> void onSuccess(T data) {
        // The cast matches the class given to ViewCallback. A null reply leaves both the avatar
        // and dataChanged unchanged.
        updatedUser =(UserBean.DataBean)data;
        if(updatedUser!=null){
            Glide.with(MyApplication.appContext)
                    .load(updatedUser.getProfileImgMobile())
                    .error(R.mipmap._touxiangdenglu)
                    .crossFade(1000)
                    .into(headImage);
            // From here on, both the back arrow and the back key reopen MyInfoActivity with
            // updatedUser.
            dataChanged=true;
        }
    }

    private void saveAvatarToLocal(){
        // Saves the image of the original userBean, not updatedUser, and only if a user was passed
        // in.
        if(userBean!=null){
            Glide.with(MyApplication.appContext)
                    .load(userBean.getProfileImgMobile())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {//Glide加载得到的bitmap
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            // saveBitmap runs right after the permission request is started. It
                            // writes head.jpg in imageDirPath, the same file the camera writes to.
                            requestStoragePermission();
                            saveBitmap(resource,StoragePaths.imageDirPath,"head");
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //获取到用户所选图片的uri
        switch (requestCode) {

            // 当为拍照时
            case 1:
                // Case 1 ignores data and rebuilds the Uri of head.jpg, where takePhoto told the
                // camera to write. From API level N on, that Uri is a FileProvider content Uri.
                if (resultCode == Activity.RESULT_OK) {
                    File temp = new File(StoragePaths.imageDirPath + "/head.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //通过FileProvider创建一个content类型的Uri
                        pickedUri = FileProvider.getUriForFile(context, "cn.galsaren.app.fileprovider", temp);
                    } else {

                        pickedUri = Uri.fromFile(temp);
                    }

                    cropImage(pickedUri);//将得到的Uri传到裁剪的方法
                }
                break;

            // 当为相册时，再裁剪
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery returns the chosen image's Uri in data, and it goes straight to
                    // cropping.
                    cropImage(data.getData());
                }
                break;

            // 调用系统裁剪
            case 3:
                // Case 3 checks only that data is non-null; the cropped image itself is read from
                // cropOutputUri, not from data.
                if (data != null) {
                    //get the result bitmap
                    handleCropResult();
                }
                break;
            default:
                break;
        }

        // super runs after the switch for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 裁剪图片
     * @param uri 传过来的照片原图的uri
     */
    public void cropImage(Uri uri) {

        if (uri == null) {
            Log.i("tag", "========The uri is not exist.");
        }

        // Asks a crop activity for a square 1:1 selection scaled to 600 by 600 pixels and written
        // as JPEG to cropOutputUri. Because return-data is false, no bitmap comes back in the
        // result, and the answer arrives with request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0 版本也再也不能在普通方式下使用原路径file:///storage/emulated/0/ic_launcher.jpg
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//需要用provider把path变成content://app/path/ic_launcher.jpg，provider和路径设置在xml中

        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("output", cropOutputUri);// change to the output uri
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 3);
    }


    /**
     * 读取裁剪后的图片，读取成功则上传头像
     */
     private void handleCropResult() {
         Bitmap bitmap = null;
            // This is the same check as requestStoragePermission. If write access is missing on
            // API level M and up, it starts the request and returns, so this crop is not uploaded.
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M ) {
                String[] permissions={Manifest.permission.WRITE_EXTERNAL_STORAGE};
                for (String permission : permissions){
                     if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                         this.requestPermissions(permissions , 101);
                         return;
                     }
                }
            }
         try {
             // The decode only confirms that the crop produced a readable image. A missing file or
             // a failed decode leaves bitmap null, and then nothing is uploaded.
             bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(cropOutputUri));
         } catch (Exception e) {
             e.printStackTrace();
         }

            if(bitmap!=null){
                // Uploads the file, not the decoded bitmap. This faceImage_temp.jpg is the same
                // file that cropOutputUri points to.
                uploadAvatar(new File(StoragePaths.imageDirPath + "/faceImage_temp.jpg") );
            }
    }

    /**
     * 将拿到的Bitmap转化成文件保存到内存
     * @param bitmap 传过来的照片
     * @param path 要保存的的地方
     * @param fileName 文件名（不含扩展名）
     * @return 保存后的文件路径，失败时为null
     */
    public static String saveBitmap(Bitmap bitmap, String path,String fileName) {
        // Returns null unless external storage is mounted, the bitmap is non-null and compress
        // succeeds. For example, path imageDirPath with fileName head returns
        // imageDirPath/head.jpg.
        String result = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 保存的文件
            File file = new File(path, fileName+".jpg");
            // 文件的输出流
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // The image is written in PNG format under the .jpg name. If compress returns
                // false, result stays null and the file is kept.
                if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    fos.flush();
                    result = file.getPath();
                }
            } catch (FileNotFoundException e){
                // A failed open or write deletes the partial file, and the method returns null.
                file.delete();
                e.printStackTrace();
            }catch (IOException e) {
                file.delete();
                e.printStackTrace();
            } finally{
                // Once the stream is opened, it is closed on every path; a failure while closing
                // is only printed.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    private void bindBackKey() {
        // This runs from onResume because the root view must exist and hold focus to receive key
        // events.
        if (getView()!= null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean flag = false;
                    // Every back key event is consumed, down and up, but only ACTION_UP acts, so
                    // one press reopens or finishes once. Other keys return false and are passed
                    // on.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        flag = true;
                        if (event.getAction() == KeyEvent.ACTION_UP && dataChanged){
                            Intent intent=new Intent(context,MyInfoActivity.class);
                            intent.putExtra("mUserBean",updatedUser);
                            startActivity(intent);
                            getActivity().finish();
                        }else if (event.getAction() == KeyEvent.ACTION_UP) {
                            getActivity().finish();
                        }
                    }
                    return flag;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bindBackKey();
    }


    @Override
    protected void onReload() {

    }

    @Override
    protected void onRequestError() {

    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onRequestFinish() {
        // Each call shows the content layout, hides the error layout and shows the upload-failure
        // toast.
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        ToastUtils.showShortToast(context,"头像上传失败，请稍后重试");
    }


}
