/*
 * Builds the floating ball's personal-center page. When the view is created it fills the account,
 * role, server, phone and real-name labels from DraroTia's login bean and from static Constant
 * fields. Taps either finish the host activity and open a DraroTia dialog, or start the avatar
 * flow. That flow runs the changeIcon popup, a runtime permission check, the system camera or
 * gallery, then DraroTiaClipImageActivity, and each step returns through onActivityResult keyed by
 * the REQUEST_* codes. The cropped image is shown at once and posted as multipart on a background
 * thread, and on a success reply the returned URL is stored in the login bean.
 */
package com.sdk.douyou.dialog.news.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.douyou.activity.DraroTiaClipImageActivity;
import com.sdk.drarotia.dialog.FloatBallResetPhoneDialog;
import com.sdk.douyou.util.DraroTiaSimulatorCheck;
import com.sdk.douyou.util.FileUtil;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.douyou.util.view.clip.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import jxp.android.support.v4.app.Fragment;
import jxp.android.support.v4.content.ContextCompat;
import jxp.android.support.v4.content.FileProvider;

import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick serves every button wired in onCreateView by
 * comparing view ids resolved through ResourceUtil at click time.
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {

    private CircleImageView roundImageView;
    private TextView drarotia_ball_rolename;
    private TextView drarotia_ball_servername;
    private TextView dy_user_switch_accounts;
    private TextView dy_float_bingphone_context;
    private TextView dy_float_user_uids;
    private TextView dy_immediately_bing_phone;
    private TextView dy_change_psw_btn;
    private TextView dy_real_name_btn;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell which
     * step of the avatar flow has returned.
     */
    private static final int REQUEST_CAPTURE = 100;
    //Intent.ACTION_PICK ：选取图片，startActivityForResult()方法
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;
    /**
     * Permission request codes; onRequestPermissionsResult maps the write code back to the camera
     * and the read code back to the gallery.
     */
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;

    /**
     * Message codes for handler: LOAD_SUCCESS decodes pic.jpg from external storage into the
     * avatar, LOAD_ERROR shows a failure toast.
     */
    private static final int LOAD_SUCCESS = 1;
    private static final int LOAD_ERROR = -1;
    /**
     * Host activity saved in onCreateView; later click handlers and result callbacks use it for
     * permission checks, toasts, the FileProvider and finish().
     */
    private Activity activity;
    /**
     * Camera output file, set in gotoCamera and read again when the REQUEST_CAPTURE result
     * arrives, so it carries the path between those two calls.
     */
    private File tempFile;

    /**
     * Multipart boundary; the closing line in upLoadFile hardcodes "--android--", so changing this
     * value also means changing that literal.
     */
    private static final String boundary = "android";
    private static final String nextLine = "\r\n";
    private static final String twoHyphens = "--";

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int code = msg.what;
            switch (code) {
                case LOAD_SUCCESS:
                    String fileName = "pic.jpg";
                    File file = new File(Environment
                            .getExternalStorageDirectory(), fileName);
                    try {

                        // A missing file is caught below, and the avatar then keeps whatever image
                        // it already shows.
                        Bitmap bitmap = BitmapFactory
                                .decodeStream(new FileInputStream(file));

                        roundImageView.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    break;
                case LOAD_ERROR:
                    Toast.makeText(activity, "头像加载失败", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Layout and view ids are looked up by name through ResourceUtil rather than R constants,
        // so each name here must exist in the host's resources.
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity(), "drarotia_ball_personal_center"), null);
        LogUtil.debug("PersonalFragment-----------------");
        roundImageView = (CircleImageView) view.findViewById(ResourceUtil.getId(getActivity(), "dy_ball_personal_image"));

        roundImageView.setOnClickListener(this);

        // getDy_user_head is called without a null check, so the login bean must hold a non-null
        // head URL; an empty one leaves the avatar as inflated.
        if (!DraroTia.getInstance().loginSuccessBean.getDy_user_head().isEmpty()){
            roundImageView.setImageURL(DraroTia.getInstance().loginSuccessBean.getDy_user_head());
        }

        drarotia_ball_rolename = view.findViewById(ResourceUtil.getId(getActivity(), "drarotia_ball_rolename"));
        // Role and server lines are written only when the Constant values are non-empty; otherwise
        // the inflated text stays.
        if (!TextUtils.isEmpty(Constant.wsj_rolename)) {
            drarotia_ball_rolename.setText("角色名字：" + Constant.wsj_rolename);
        }

        drarotia_ball_servername = view.findViewById(ResourceUtil.getId(getActivity(), "drarotia_ball_servername"));
        if (!TextUtils.isEmpty(Constant.wsj_servername)) {
            drarotia_ball_servername.setText("角色区服：" + Constant.wsj_servername);
        }

        dy_float_user_uids = view.findViewById(ResourceUtil.getId(getActivity(), "dy_float_user_uids"));//账号
        dy_float_user_uids.setText("账号:  " + DraroTia.getInstance().loginSuccessBean.getUser_name());

        dy_user_switch_accounts = view.findViewById(ResourceUtil.getId(getActivity(), "dy_user_switch_accounts"));//用户切换账号
        dy_user_switch_accounts.setOnClickListener(this);

        dy_float_bingphone_context = view.findViewById(ResourceUtil.getId(getActivity(), "dy_float_bingphone_context"));//手机号码
        if (!TextUtils.isEmpty(Constant.user_info_phone)) {
            // Masks the middle of the number and needs at least 11 characters: for example
            // "13800001234" becomes "138****1234", keeping characters 0–2 and 7–10.
            dy_float_bingphone_context.setText("手机号： " + Constant.user_info_phone.substring(0, 3) + "****" + Constant.user_info_phone.substring(7, 11));
        }

        dy_immediately_bing_phone = view.findViewById(ResourceUtil.getId(getActivity(), "dy_immediately_bing_phone"));//立即绑定
        dy_immediately_bing_phone.setOnClickListener(this);
        // With a phone already bound, this button gets the bale_reset_phone_btn text, and onClick
        // opens the reset dialog instead of the bind screen.
        if (!TextUtils.isEmpty(Constant.user_info_phone)) {
            dy_immediately_bing_phone.setText(getString(ResourceUtil.getStringId(getActivity(), "bale_reset_phone_btn")));
        }

        dy_change_psw_btn = view.findViewById(ResourceUtil.getId(getActivity(), "dy_change_psw_btn"));//修改密码
        dy_change_psw_btn.setOnClickListener(this);
        // Without a bound phone the password button is disabled, so its onClick branch is
        // reachable only once a phone is set and the view is built again.
        if (TextUtils.isEmpty(Constant.user_info_phone)) {
            dy_change_psw_btn.setText("需绑定手机");
            dy_change_psw_btn.setEnabled(false);
        }

        dy_real_name_btn = view.findViewById(ResourceUtil.getId(getActivity(), "dy_real_name_btn"));//实名认证
        dy_real_name_btn.setOnClickListener(this);
        // The label checks user_info_idcard, while onClick picks between the two real-name screens
        // by user_info_idname.
        if (!TextUtils.isEmpty(Constant.user_info_idcard)) {
            dy_real_name_btn.setText("已认证");
        }


        return view;
    }

    @Override
    public void onClick(View view) {
        // Each action finishes the host activity first, then opens the next screen on DraroTia's own
        // context rather than this activity.
        if (view.getId() == ResourceUtil.getId(getActivity(), "dy_change_psw_btn")) {//修改密码
            activity.finish();
            DraroTia.getInstance().showFloatFuncModifyPassword(DraroTia.getInstance().context);
        } else if (view.getId() == ResourceUtil.getId(getActivity(), "dy_immediately_bing_phone")) {//立即绑定
            activity.finish();
            // The same Constant field that relabelled the button in onCreateView picks the screen:
            // bind when there is no phone, the reset dialog otherwise.
            if (TextUtils.isEmpty(Constant.user_info_phone)) {
                DraroTia.getInstance().showFloatFuncBindPhone(DraroTia.getInstance().context);
            } else {
                FloatBallResetPhoneDialog changePhoneDialog = new FloatBallResetPhoneDialog(DraroTia.getInstance().context, ResourceUtil.getStyleId(DraroTia.getInstance().context, "dy_main_dialog_theme"));
                changePhoneDialog.show();
            }
        } else if (view.getId() == ResourceUtil.getId(getActivity(), "dy_real_name_btn")) {
            activity.finish();
            if (TextUtils.isEmpty(Constant.user_info_idname)) {
                DraroTia.getInstance().showRealNameAuth(DraroTia.getInstance().context);
            } else {
                DraroTia.getInstance().showFloatFuncRealName(DraroTia.getInstance().context);
            }
        } else if (view.getId() == ResourceUtil.getId(getActivity(),"dy_ball_money_note")){
        }
        else if (view.getId() == ResourceUtil.getId(getActivity(), "dy_user_switch_accounts")) { //切换账号
            activity.finish();
            // The flag is set before showLogout runs, so it is already true while the logout flow
            // executes.
            Constant.fromQieUser = true;
            DraroTia.getInstance().showLogout(DraroTia.getInstance().context);
        } else if (view.getId() == ResourceUtil.getId(getActivity(), "dy_ball_personal_image")) { //头像
            // This branch leaves the activity open, because the camera, gallery and crop results
            // must come back to this fragment.
            changeIcon();
        } else if (view.getId() == ResourceUtil.getId(getActivity(), "dy_ball_personal_back")) {
        }
    }

    private void changeIcon() {

        View contentView = View.inflate(getActivity(), ResourceUtil.getLayoutId(activity, "drarotia_dialog_select_photo"), null);
        // Full width, content height, and shown at the bottom centre further down, so it appears
        // as a bottom sheet.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
            }
        });
        popupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside the popup or the back key dismiss
        // it.
        popupWindow.setOutsideTouchable(true);

        TextView btn_select_camera = contentView.findViewById(ResourceUtil.getId(activity, "dy_ball_tv_select_camera"));
        btn_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //动态申请权限
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Requested through the fragment, so the answer arrives in this fragment's
                    // onRequestPermissionsResult, which opens the camera if the permission is
                    // granted.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);//自定义的code
                } else {
                    gotoCamera();
                }
                // Dismissed in both branches, so the popup closes whether the camera opens now or
                // after the permission dialog.
                popupWindow.dismiss();
            }
        });

        TextView btn_select_gallery = contentView.findViewById(ResourceUtil.getId(activity, "dy_ball_tv_select_gallery"));
        btn_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);//自定义的code
                } else {
                    gotoPhoto();
                }
                popupWindow.dismiss();
            }
        });

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    //打开图库，调用系统图库
    private void gotoPhoto() {
        Log.d("evan", "*****************打开图库********************");

        // ACTION_PICK on the external images URI lets the user choose one image; the chooser
        // returns its content Uri in the result's data.
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(openAlbumIntent, "请选择图片"), REQUEST_PICK);
    }

    //开启相机，调用系统相机
    private void gotoCamera() {
        // On an emulator only a toast is shown; no file is created and no result comes back.
        if (DraroTiaSimulatorCheck.getInstance().isSimulator(activity)) {
            Toast.makeText(activity, "该模拟器无照相机功能", Toast.LENGTH_SHORT).show();
        } else {
            Log.d("evan", "*****************打开相机********************");
            //用于保存调用相机拍照后所生成的文件
            tempFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
            //跳转到调用系统相机
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
                cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The authority is the package name plus ".fileProvider" and must match a provider
                // declared by the host app, or getUriForFile throws IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", tempFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

            } else {    //否则使用Uri.fromFile(file)方法获取Uri
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            }
            startActivityForResult(cameraIntent, REQUEST_CAPTURE);
        }


    }

    /**
     * A null Uri ends the flow here; otherwise the crop screen is opened with type 1 and the image
     * as its data, and its result comes back as REQUEST_CROP_PHOTO.
     */
    public void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, DraroTiaClipImageActivity.class);
        intent.putExtra("type", 1);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);

    }


    private void upLoadFile(final String path, final String filepath) {

        // Runs on a new thread because network I/O on the main thread throws
        // NetworkOnMainThreadException; exceptions are only printed and no result reaches the UI.
        new Thread() {
            @Override
            public void run() {
                super.run();
                File tempImage = new File(filepath);
                //拼凑multipart请求头
                try {
                    URL url = new URL(path);
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type",
                            "multipart/form-data;boundary=" + boundary);
                    // The login token is sent as the Authorization header, so the upload depends
                    // on a completed login.
                    connection.setRequestProperty("Authorization", DraroTia.getInstance().loginSuccessBean.getToken());

                    DataOutputStream dataOutputStream = new DataOutputStream(
                            connection.getOutputStream());
                    // For a file a.jpg the part header is "--android\r\nContent-Disposition:
                    // form-data;name=\"image\";filename=\"a.jpg\"\r\n\r\n", followed by the raw
                    // file bytes.
                    StringBuilder head = new StringBuilder();
                    head.append("--");
                    head.append(boundary);
                    head.append("\r\n");
                    head.append("Content-Disposition: form-data;");
                    StringBuilder key = new StringBuilder();
                    key.append("image");
                    head.append("name=\"");
                    head.append(key.toString());
                    head.append("\";");
                    StringBuilder value = new StringBuilder();
                    value.append(tempImage.getName());
                    head.append("filename=\"");
                    head.append(value.toString());
                    head.append("\"");
                    head.append("\r\n");
                    head.append("\r\n");

                    dataOutputStream.write(head.toString().getBytes());

                    FileInputStream fileInputStream = new FileInputStream(
                            tempImage);
                    int len = -1;
                    byte[] bytes = new byte[1024];
                    while ((len = fileInputStream.read(bytes)) != -1) {
                        dataOutputStream.write(bytes, 0, len);
                    }
                    fileInputStream.close();
                    // CRLF after the file bytes, then the closing boundary with trailing "--" to
                    // end the multipart body.
                    dataOutputStream.write(nextLine.getBytes());

                    byte[] buffer = ("--android--\r\n").getBytes();
                    dataOutputStream.write(buffer);

                    dataOutputStream.flush();
                    dataOutputStream.close();
                    // getResponseCode completes the request; any status other than 200 skips
                    // parsing and only disconnects.
                    int responseCode = connection.getResponseCode();
                    if (responseCode == 200) {
                        InputStream inputStream = connection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        int hasread = 0;
                        byte[] b = new byte[1024];
                        while ((hasread = inputStream.read(b)) != -1) {
                            baos.write(b, 0, hasread);
                        }
                        baos.close();
                        inputStream.close();
                        byte[] data = baos.toByteArray();
                        // Decoded with the platform default charset, which is UTF-8 on Android.
                        String text = new String(data);
                        LogUtil.debug("头像上传成功 ： " + text);

                        // data字段是包含url的JSON字符串
                        JSONObject jsonObject = new JSONObject(text);
                        String msg = jsonObject.optString("msg","");
                        if ("success".equals(msg)){
                            String dataJson = jsonObject.optString("data","");
                            if (!dataJson.isEmpty()){
                                JSONObject url_json = new JSONObject(dataJson);
                                String headUrl = url_json.optString("url","");
                                // Only the bean is updated, from this background thread; the
                                // avatar already shows the local bitmap set in onActivityResult.
                                DraroTia.getInstance().loginSuccessBean.setDy_user_head(headUrl);
                            }
                        }
                    }
                    connection.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();


    }


   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
       switch (requestCode) {
           case REQUEST_CAPTURE://调用相机后返回
               if (resultCode == Activity.RESULT_OK) {
                   // The camera writes to tempFile, so the result's data is not used and the crop
                   // screen gets a file Uri for that same path.
                   Uri uri = Uri.fromFile(tempFile);
                   gotoClipActivity(uri);
               }
               break;
           case REQUEST_PICK:  //调用图库后返回
               if (resultCode == Activity.RESULT_OK){
                   // The picked image's Uri comes from the result data; gotoClipActivity ignores a
                   // null Uri.
                   gotoClipActivity(data.getData());
               }
               break;
           case REQUEST_CROP_PHOTO:    //调用剪切后返回
               if (resultCode == Activity.RESULT_OK) {
                   Uri uri = data.getData();
                   // Returning here skips the super.onActivityResult call at the end of this
                   // method.
                   if (uri == null) {
                       return;
                   } else {
                       //拿到剪切数据
                       String imgPath = FileUtil.getRealFilePathFromUri(activity, uri);
                       // Decoded on the main thread before the upload starts; the upload thread
                       // reads the same path again on its own.
                       Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                       //图片上传
                       upLoadFile(Constant.BASE_URL + "ball/uploadImg",imgPath);
                       roundImageView.post(new Runnable() {

                           @Override
                           public void run() {

                               roundImageView.setImageBitmap(bitmap);

                           }
                       });
                   }
               }
               break;
           default:
               break;
       }
       // Reached for every request code except the early return above for a crop result with no
       // Uri.
       super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
       super.onRequestPermissionsResult(requestCode, permissions, grantResults);
       if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
           // Each request asks for a single permission, so only the first grant result is read.
           if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               //申请到权限
               gotoCamera();
           }
       } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
           if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               //申请到权限
               gotoPhoto();
           }
       }
   }
    //隐藏和显示的回调
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only forwards to the base class; showing the fragment again does not refresh the labels
        // set in onCreateView.
        super.onHiddenChanged(hidden);
    }


}
