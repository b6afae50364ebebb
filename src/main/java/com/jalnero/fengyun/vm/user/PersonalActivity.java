/*
 * Shows and edits the signed-in user's profile: nickname, gender, one-time birthday, avatar, plus
 * links to the address and password screens and a logout action. On start, initData reads token
 * and uid from preferences, posts them to the profile endpoint and fills the labels from the
 * returned UserBean. Each edit dialog posts token, uid and one changed field through setInfor. An
 * avatar change runs popup choice, then camera or gallery, then a crop activity, then
 * setPicToView, which saves and uploads the bitmap; onActivityResult links these steps by request
 * code. initData uses the loading dialog from initBoot and the views from initViews, so both must
 * have run before it.
 */
package com.jalnero.fengyun.vm.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserBean;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.CircleImg;
import com.jalnero.fengyun.utils.FileUtil;
import com.jalnero.fengyun.utils.ImageOptions;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.utils.SelectPicPopupWindow;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料页面
 */
public class PersonalActivity extends BaseActivity {
    private RelativeLayout rlBack, rlHeadPic, rlNickname, rlSex, rlBirthday, rlAddress, rlQuitLogin, rlAlterPassword;
    private TextView tvTitle, tvNickname, tvGender, tvBirthday, tvPhone;
    private CircleImg avatarImg;
    /**
     * Starts at the current date in initBoot and serves as the date picker's initial value;
     * onDateSet overwrites it, and setInfor later formats it into the birthday label.
     */
    private Calendar showDate;
    private SelectPicPopupWindow menuWindow;
    private static ProgressDialog pd;
    private String urlHeadPic;
    /**
     * Read once in initData and reused by the nickname, gender and birthday requests.
     */
    private String token; // 本地保存的token
    private int uid; // 本地保存的uid
    private String nickname;
    private HttpLoadingDialog httpLoadingDialog;
    private String birthday;
    private int sex;

    /* 头像文件 */
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
    /* 请求识别码 */
    private static final int REQUESTCODE_PICK = 0;
    private static final int REQUESTCODE_TAKE = 1;
    private static final int REQUESTCODE_CUTTING = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_personal);
    }

    @Override
    public Class<?> getClazz() {
        return PersonalActivity.class;
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
        showDate = Calendar.getInstance();
    }

    @Override
    public void initViews() {
        rlBack = findView(R.id.rl_back);
        tvTitle = findView(R.id.tv_title);
        avatarImg = findView(R.id.iv_headPic);
        rlHeadPic = findView(R.id.rl_headPic);
        rlNickname = findView(R.id.rl_nickname);
        tvNickname = findView(R.id.tv_nickname);
        tvGender = findView(R.id.tv_gender);
        rlSex = findView(R.id.rl_sex);
        rlBirthday = findView(R.id.rl_birthday);
        tvBirthday = findView(R.id.tv_birthday);
        rlAddress = findView(R.id.rl_address);
        rlAlterPassword = findView(R.id.rl_alterPassword);
        rlQuitLogin = findView(R.id.rl_quitLogin);
        tvPhone = findView(R.id.tv_phone);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("个人资料");
        tvPhone.setText(getPreferenceHelper().getString("mobile", ""));
        token = getPreferenceHelper().getString("token", "");
        uid = getPreferenceHelper().getInt("uid", -1);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        // Concatenating with the empty string turns the int into its decimal text, so uid 42
        // becomes "42"; a missing uid sends "-1".
        map.put("uid", uid + "".trim());
        httpLoadingDialog.visible();
        HttpManager.postAsyn(HttpConstant.PERSONAL,
                new HttpManager.ResultCallback<UserBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        if (httpLoadingDialog.isShowing()) {
                            httpLoadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(UserBean response) {
                        if (null != response) {
                            if (response.getStatus() == 200) {
                                tvNickname.setText(response.getData().getName());
                                // Sex code 1 is shown as male and every other value as female, the
                                // same 1/2 encoding the gender dialog sends back.
                                if (response.getData().getSex() == 1) {
                                    tvGender.setText("男");
                                } else {
                                    tvGender.setText("女");
                                }
                                urlHeadPic = response.getData().getAvatar();
                                // 初始化头像
                                ImageLoader imageloader = ImageLoader
                                        .getInstance();
                                imageloader.displayImage(urlHeadPic,
                                        avatarImg, ImageOptions.getDefaultOptions());
                                birthday = response.getData().getBirthday();
                                // A stored birthday replaces the placeholder text. The birthday
                                // click handler compares the label with that placeholder, so once
                                // a date is shown the picker never opens again.
                                if (isNotEmpty(birthday)) {
                                    tvBirthday.setText(birthday);
                                    rlBirthday.setFocusable(false);
                                } else {
                                    tvBirthday.setText("只能填写一次奥!");
                                }

                            } else {
                                showToast(response.getMessage());
                            }
                        }

                        // Closes the loading dialog on every response, including a null one;
                        // onError closes it only if it is still showing.
                        httpLoadingDialog.dismiss();
                    }
                }, map);
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 点击头像选择照片方式
        rlHeadPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each click; itemsOnClick dismisses this instance before
                // it handles the chosen button.
                menuWindow = new SelectPicPopupWindow(PersonalActivity.this,
                        itemsOnClick);
                menuWindow.showAtLocation(
                        (View) findViewById(R.id.popup_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // 修改用户昵称
        rlNickname.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.dialog_nickname, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(
                        PersonalActivity.this).setView(layout).create();
                alertDialog.show();

                TextView tv_complete = (TextView) layout
                        .findViewById(R.id.tv_complete);
                TextView tv_cancel = (TextView) layout
                        .findViewById(R.id.tv_cancel);
                final EditText et_nickname = (EditText) layout
                        .findViewById(R.id.et_nickname);
                tv_complete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The trimmed input is kept in the nickname field, which becomes the value
                        // of the username parameter.
                        nickname = et_nickname.getText().toString().trim();
                        if (!nickname.isEmpty()) {
                            // 敏感词提交时过滤
                            String sentence = nickname;
                            // Reads the raw word list on every confirm and splits it on a literal
                            // pipe; the backslashes are needed because split takes a regex. Any
                            // entry that occurs as a substring rejects the name, and the early
                            // return keeps the dialog open without a request.
                            String[] sourceStrArray = getTxt().split("\\|");
                            for (int i = 0; i < sourceStrArray.length; i++) {
                                if (sentence.contains(sourceStrArray[i])) {
                                    showToast("包含敏感词，请重新设置");
                                    return;
                                }
                            }
                            // The label changes before the server answers, and setInfor never
                            // restores it, so a failed update still leaves the new name on screen.
                            tvNickname.setText(nickname);
                        }
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("token", token);
                        map.put("uid", uid + "".trim());
                        map.put("username", nickname);
                        setInfor(map, HttpConstant.UPDATA_USER, false);
                        alertDialog.cancel();
                    }
                });
                tv_cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });
            }
        });
        // 修改用户性别
        rlSex.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View layout = inflater
                        .inflate(R.layout.dialog_choicesex, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(
                        PersonalActivity.this).setView(layout).create();
                alertDialog.show();

                TextView tv_complete = (TextView) layout
                        .findViewById(R.id.tv_complete);
                TextView tv_cancel = (TextView) layout
                        .findViewById(R.id.tv_cancel);
                final RadioButton rb_man = (RadioButton) layout
                        .findViewById(R.id.rb_man);
                final RadioButton rb_woman = (RadioButton) layout
                        .findViewById(R.id.rb_woman);
                tv_cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });
                tv_complete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Maps the radio choice to the sex code, 1 for male and 2 for female, and
                        // updates the label at once, before the request completes.
                        sex = 1;
                        if (rb_man.isChecked()) {
                            tvGender.setText("男");
                            sex = 1;
                        } else {
                            tvGender.setText("女");
                            sex = 2;
                        }
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("token", token);
                        map.put("uid", uid + "".trim());
                        map.put("sex", sex + "".trim());
                        setInfor(map, HttpConstant.UPDATA_USER, false);
                        alertDialog.cancel();
                    }
                });
            }
        });
        // 出生时期
        rlBirthday.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The placeholder text doubles as the "birthday not yet set" flag: the picker
                // opens only while the label still shows it.
                if (getText(tvBirthday).equals("只能填写一次奥!")) {
                    new DatePickerDialog(activity,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view,
                                                      int year, int monthOfYear, int dayOfMonth) {
                                    // Calendar months are zero-based, so the picker's monthOfYear
                                    // is stored as is; setInfor formats this calendar after
                                    // success.
                                    showDate.set(Calendar.YEAR, year);
                                    showDate.set(Calendar.MONTH, monthOfYear);
                                    showDate.set(Calendar.DAY_OF_MONTH,
                                            dayOfMonth);
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("token", token);
                                    map.put("uid", uid + "".trim());
                                    // Sends the date unpadded with a one-based month. For year
                                    // 1990, monthOfYear 0 and day 5 it sends "1990.1.5", while the
                                    // label later shows "1990.01.05" from the yyyy.MM.dd format.
                                    map.put("birthday", year + "." + (monthOfYear + 1)
                                            + "." + dayOfMonth);
                                    // Passing true makes setInfor update the birthday label on
                                    // success instead of showing a toast.
                                    setInfor(map, HttpConstant.UPDATA_USER, true);
                                }
                            }, showDate.get(Calendar.YEAR), showDate
                            .get(Calendar.MONTH), showDate
                            .get(Calendar.DAY_OF_MONTH)).show();
                }
            }
        });
        // 我的地址
        rlAddress.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this,
                        MyAddressActivity.class);
                startActivity(intent);
            }
        });
        // 修改密码
        rlAlterPassword.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(FindPasswordActivity.class);

            }
        });
        // 退出登陆
        rlQuitLogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The uid is read before the preferences are cleared below, because goHome skips
                // its report when uid is -1.
                int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
                goHome(uid);
                getPreferenceHelper().putString("mobile", "");
                getPreferenceHelper().putString("password", "");
                getPreferenceHelper().putString("token", "");
                getPreferenceHelper().putInt("uid", -1);
                // Clears the stored credentials and the in-memory login flag, so other screens see
                // a logged-out user, then tells the analytics SDK the profile signed off.
                RuntimeHelper.getInstance().setIsLogin(false);
                MobclickAgent.onProfileSignOff();
                finish();
            }
        });
    }

    // 访问网络修改个人资料
    private void setInfor(Map<String, String> map, String url,
                          final boolean isBirthday) {
        HttpManager.postAsyn(url, new HttpManager.ResultCallback<UserBean>() {

            @Override
            public void onError(Request request, Exception e) {
                showToast("修改失败");
            }

            @Override
            public void onResponse(UserBean response) {
                if (null != response) {
                    if (response.getStatus() == 200) {
                        // Only status 200 counts as success. Other statuses are silently ignored
                        // here; a request error shows 修改失败.
                        if (!isBirthday) {
                            showToast("修改成功");
                        } else {
                            tvBirthday.setText(DateFormat.format("yyyy.MM.dd", showDate));
                        }
                    }
                }
            }
        }, map);
    }

    /**
     * 为弹出窗口实现监听类
     */
    private OnClickListener itemsOnClick = new OnClickListener() {
        public void onClick(View v) {
            // Closes the popup first so it is gone whichever button was pressed.
            menuWindow.dismiss();
            switch (v.getId()) {
                // 选择本地照片
                case R.id.pickPhotoBtn:
                    // Opens the gallery filtered to images; the chosen image's Uri comes back in
                    // onActivityResult under REQUESTCODE_PICK.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, REQUESTCODE_PICK);
                    break;
                // 拍照
                case R.id.takePhotoBtn:
                    Intent camer = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes its full-size photo to this fixed file in the external
                    // storage root; the REQUESTCODE_TAKE branch rebuilds the same path to hand
                    // that photo to the cropper.
                    File tempFile = new File(Environment
                            .getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    camer.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(tempFile));
                    startActivityForResult(camer, REQUESTCODE_TAKE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 如果是直接从相册获取
            case REQUESTCODE_PICK:
                try {
                    // When the gallery returns no intent, data.getData() throws
                    // NullPointerException; the catch logs it, and no crop starts.
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            // 如果是调用相机拍照时
            case REQUESTCODE_TAKE:
                File temp = new File(Environment
                        .getExternalStorageDirectory()
                        + "/" + IMAGE_FILE_NAME);
                startPhotoZoom(Uri.fromFile(temp));
                break;
            // 取得裁剪后的图片
            case REQUESTCODE_CUTTING:
                // A null result means no cropped data came back, so nothing is saved or uploaded.
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        // Starts a crop activity for the image Uri and asks for the result under
        // REQUESTCODE_CUTTING.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data true the cropped image comes back as a Bitmap under the extras key
        // "data", which setPicToView reads.
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", "PNG"); // 图片格式
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    private String urlpath;
    private String imgUrl = "";
    private String resultStr = "";

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(null, photo);
            if (photo != null) {
                // The millisecond prefix gives each save its own file name, for example
                // "1700000000000temphead.png".
                urlpath = FileUtil.saveFile(PersonalActivity.this, System
                        .currentTimeMillis() + "temphead.png", photo);
                Log.v("===urlpath===", "urlpath=" + urlpath);
                avatarImg.setImageDrawable(drawable);

                if (isNotEmpty(urlpath)) {
                    final File file = new File(urlpath);
                    // Token and uid are read again from preferences here instead of taken from the
                    // fields set in initData.
                    final String token = getPreferenceHelper().getString(
                            "token", "");
                    final int uid = getPreferenceHelper().getInt("uid", -1);
                    new String(FileUtil.getBytes(urlpath));
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("token", token);
                    map.put("uid", uid + "".trim());
                    httpLoadingDialog.visible();
                    try {
                        // Uploads the file as the multipart part "Filedata" with token and uid as
                        // form parameters. Whatever the status, the response message is shown as a
                        // toast.
                        HttpManager.postAsyn(HttpConstant.UPLOAD_HEAD, new HttpManager.ResultCallback<UserBean>() {

                            @Override
                            public void onError(Request request, Exception e) {
                                if (httpLoadingDialog.isShowing()) {
                                    httpLoadingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onResponse(UserBean response) {
                                if (null != response) {
                                    Log.i("qqq", response.getMessage());
                                    showToast(response.getMessage());
                                }
                                httpLoadingDialog.dismiss();
                            }
                        }, file, "Filedata", new HttpManager.Param("token", token), new HttpManager.Param("uid", uid + ""));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 退出登陆统计
    public void goHome(int uid) {
        if (hasNetWork()) {
            int id = RuntimeHelper.getInstance().getStatisticsID();
            if (uid == -1 || id == 0)
                return;
            Map<String, String> prm = new HashMap<String, String>();
            prm.put("uid", "" + uid);
            prm.put("id", "" + id);
            prm.put("out_type", "1");
            HttpManager.postAsyn(HttpConstant.OUT_APP,
                    new HttpManager.ResultCallback<CommonResponse>() {

                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(CommonResponse response) {
                        }
                    }, prm);
        }
    }

    /**
     * Returns the whole raw word list as one UTF-8 string. Lines are joined with no separator, so
     * entries must be pipe-separated for the split in the nickname check to find them.
     */
    public String getTxt() {
        String newText = "";
        String encoding = "utf-8";// 字符编码
        InputStream inputStream = getResources().openRawResource(R.raw.mingan);
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream,
                    encoding);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped reader and the resource
                // stream, and the finally block runs even when reading fails.
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        newText = sb.toString();
        return newText;
    }
}
