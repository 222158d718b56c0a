/*
 * Edits the user's avatar, nickname and sex, drawing current values from AppInfo.user. The avatar
 * goes through request codes: PickImageConsumer opens an image picker as code 2, onActivityResult
 * passes the pick to a crop activity that writes avatarPath and returns as code 3, and code 3
 * uploads that file. Nickname and sex come from dialogs and go to
 * UserInfoPresenterImpl.updateUserInfo after a loading dialog is shown. onUpdateUserInfo dismisses
 * that dialog, copies changed fields into AppInfo.user, redraws, and posts a "userinfo" RxBus
 * event for MineFragment.
 */
package app.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.AppInfo;
import app.base.BaseFragment;
import app.net.EncryptedApiClient;
import app.net.RequestParams;
import app.user.presenter.UserInfoCallback;
import app.user.presenter.UserInfoPresenter;
import app.user.presenter.UserInfoPresenterImpl;
import app.user.presenter.UserInfoView;
import app.ui.dialog.DialogClickListener;
import app.ui.dialog.EditDialog;
import app.ui.dialog.SingleChoiceDialog;

import com.blankj.rxbus.RxBus;
import com.valmeren.box.dnsw.bean.ReqBody;
import com.valmeren.box.dnsw.bean.UserBean;
import com.valmeren.box.xxsw.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tbruyelle.rxpermissions2.RxPermissions;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import lib.http.rx.SchedulerTransformer;
import lib.util.ClickUtils;
import lib.util.RegexInputFilter;
import lib.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 个人信息
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener, UserInfoView {


    public CommonTitleBar titleBar;
    public View headLayout;
    public View nameLayout;
    public View sexLayout;

    public ImageView avatarView;
    public TextView nameView;
    public TextView sexView;

    /**
     * Created on the first avatar tap and reused afterwards.
     */
    public RxPermissions permissionRequester;

    /**
     * Fixed file that the crop step writes and the upload step sends; it is set in onResumed.
     */
    public String avatarPath;

    public UserInfoPresenter presenter;

    @Override
    public void initView(View view) {
        titleBar = view.findViewById(R.id.title_bar);
        headLayout = view.findViewById(R.id.head_layout);
        nameLayout = view.findViewById(R.id.name_layout);
        sexLayout = view.findViewById(R.id.sex_layout);
        avatarView = view.findViewById(R.id.head_iv);
        nameView = view.findViewById(R.id.name_tv);
        sexView = view.findViewById(R.id.sex_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_userinfo_frg;
    }

    @Override
    public void onResumed() {
        // Builds the avatar location under the app's external "myfile" directory and creates the
        // directory if needed, e.g. the myfile path plus a separator plus myhead.jpg.
        String path = activity.getExternalFilesDir("myfile") + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        avatarPath = path + "myhead.jpg";

        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String text) {
                if (action == 2) {
                    //返回
                    popBackStack();
                }
            }
        });

        headLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);

        showUserInfo();

        // A new presenter is built on each resume; the dialogs and the upload cast it to
        // UserInfoPresenterImpl.
        presenter = new UserInfoPresenterImpl(this);
    }

    public void onUpdateUserInfo(Map<String, String> param) {
        try {
            // Any exception from dismissing the loading dialog is ignored, so the toast and the
            // update still run.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
        AppUtils.showToast(activity, "修改成功");

        // Without a map, only the toast is shown.
        if (param == null) return;

        String nickName = param.get("userName");
        String sex = param.get("sex");
        String img = param.get("img");
        // Only non-empty entries overwrite AppInfo.user, e.g. a map holding just sex "2" changes
        // the sex and leaves the name and avatar as they were.
        if (!TextUtils.isEmpty(nickName)) {
            AppInfo.user.setUserName(nickName);
        }
        if (!TextUtils.isEmpty(sex)) {
            AppInfo.user.setSex(sex);
        }
        if (!TextUtils.isEmpty(img)) {
            AppInfo.user.setUserImg(img);
        }
        // Redraws from AppInfo.user, then posts an empty "userinfo" event that MineFragment
        // listens for.
        showUserInfo();

        //发送消息
        RxBus.getDefault().post("", "userinfo");
    }

    public final void showUserInfo() {
        UserBean user = AppInfo.user;
        // Avatar loads skip both Glide caches, so a new image at the same URL is fetched again.
        if (!TextUtils.isEmpty(user.getUserImg())) {
            Glide.with(activity).load(user.getUserImg()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.icon_head_def).error(R.drawable.icon_head_def).into(avatarView);
        }
        nameView.setText(user.getUserName());

        // Sex codes "1" and "2" map to the two labels; any other value, null included, leaves the
        // text empty.
        if ("1".equals(user.getSex())) {
            sexView.setText("男");
        } else if ("2".equals(user.getSex())) {
            sexView.setText("女");
        } else {
            sexView.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker and crop results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2:
                // Code 2 is the picker result started by PickImageConsumer; the chosen image's URI
                // goes to a crop activity.
                Uri uri = data.getData();
                // The output file and its directory are created before cropping; a createNewFile
                // failure is only printed.
                File file = new File(avatarPath);
                //如果文件不存在
                if (!file.exists()) {
                    File dir = file.getParentFile();
                    //如果目录不存在
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The crop asks for a 1:1 square of 500 by 500 pixels, written as JPEG to
                // avatarPath through EXTRA_OUTPUT instead of returned in the result extras, and
                // comes back as code 3.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                // From Android N on, the crop app gets a read grant for the picked URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //开启临时权限
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 500);
                intent.putExtra("outputY", 500);
                intent.putExtra("scale", true);
                //保存剪切的图片
                intent.putExtra("return-data", false);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(avatarPath)));
                startActivityForResult(intent, 3);
                break;
            case 3:
                // Code 3 uploads the cropped file while a loading dialog shows.
                showLoading("修改中...");
                //上传裁剪后的头像
                File avatarFile = new File(this.avatarPath);
                UserInfoPresenterImpl presenterImpl = (UserInfoPresenterImpl) this.presenter;
                // userId is turned into encrypted key and data form fields; the file goes in a
                // third part named file, with its own name as the filename.
                RequestParams params = new RequestParams();
                params.put("userId", AppInfo.user.getUserId());
                EncryptedApiClient client = EncryptedApiClient.getInstance();
                UserInfoCallback callback = new UserInfoCallback(presenterImpl);
                ReqBody body = client.buildEncryptedBody(params);
                List<MultipartBody.Part> parts = new ArrayList<>();
                parts.add(MultipartBody.Part.createFormData("key", body.getKey()));
                parts.add(MultipartBody.Part.createFormData("data", body.getData()));
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), avatarFile);
                parts.add(MultipartBody.Part.createFormData("file", avatarFile.getName(), fileBody));
                // The subscription is stored in the presenter's disposable field, and
                // UserInfoCallback is built from that same presenter.
                presenterImpl.disposable = client.getService().uploadFiles("https://app.site.example/api/user/updateUserImg", parts)
                        .compose(new SchedulerTransformer()).subscribeWith(callback);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isValidClick(v)) return;

        switch (v.getId()) {
            case R.id.head_layout:
                if (this.permissionRequester == null) {
                    this.permissionRequester = new RxPermissions(this);
                }
                RxPermissions requester = this.permissionRequester;
                // Both storage permissions are requested together, so PickImageConsumer gets one
                // combined result.
                String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                requester.requestEachCombined(permissions)
                        .subscribe(new PickImageConsumer(this));
                break;
            case R.id.name_layout:
                EditDialog dialog = new EditDialog(activity);
                dialog.title = "设置昵称";
                if (dialog.titleView != null) {
                    dialog.titleView.setText(dialog.title);
                }
                dialog.show();
                dialog.contentEdit.setHint("请输入昵称");
                // The edit field is filled with the current name, and the cursor is placed at its
                // end.
                dialog.contentEdit.setText(AppInfo.user.getUserName());
                dialog.contentEdit.setSelection(dialog.contentEdit.getText().toString().length());
                // Input is limited to the characters the regex allows and to at most 10
                // characters, e.g. an 11th character is rejected.
                dialog.contentEdit.setFilters(new InputFilter[]{
                        //正则过滤器
                        new RegexInputFilter("[\\u4E00-\\u9FA5.·\\w\\+\\-\\,\\;\\，\\；\\。<>《》()（） ]+"),
                        //长度过滤器
                        new InputFilter.LengthFilter(10)});
                //设置输入法显示模式
                dialog.contentEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

                dialog.callback = new DialogClickListener() {
                    @Override
                    public void onButtonClick(int i) {
                        // Button code 1 confirms; an empty trimmed name keeps the dialog open with
                        // a toast, and an unchanged name closes it without a request.
                        if (i == 1) {
                            String name = dialog.contentEdit.getText().toString().trim();
                            if (TextUtils.isEmpty(name)) {
                                AppUtils.showToast(activity, "请输入昵称");
                                return;
                            }
                            dialog.dismiss();
                            if (!name.equals(AppInfo.user.getUserName())) {
                                showLoading("修改中...");
                                ((UserInfoPresenterImpl) presenter).updateUserInfo(name, null);
                            }
                        }
                    }
                };
                break;
            case R.id.sex_layout:
                SingleChoiceDialog sexDialog = new SingleChoiceDialog(activity);
                sexDialog.title = "选择性别";
                String[] items = new String[]{"男", "女"};
                sexDialog.items.clear();
                if (sexDialog.items != null) {
                    sexDialog.items.addAll(Arrays.asList(items));
                }
                // values runs parallel to items: the current sex's index in values picks the
                // preselected label, e.g. sex "2" is index 1, so 女 is selected; an unknown sex
                // leaves selected unchanged.
                String[] values = new String[]{"1", "2"};
                sexDialog.values = new ArrayList<>();
                sexDialog.values.addAll(Arrays.asList(values));

                String sex = AppInfo.user.getSex();
                if (!TextUtils.isEmpty(sex) && sexDialog.items != null && sexDialog.values != null) {
                    int index = sexDialog.values.indexOf(sex);
                    if (index != -1) {
                        sexDialog.selected = sexDialog.items.get(index);
                    }
                }
                sexDialog.show();
                // Choosing dismisses the dialog; a sex other than the current one is sent as the
                // nickname branch sends a new name.
                sexDialog.callback = new SingleChoiceDialog.SelectCallback() {
                    @Override
                    public void onItemSelected(String value) {
                        sexDialog.dismiss();
                        // An unchanged choice sends nothing; a new one is passed as the second
                        // argument, with null for the name.
                        if (!value.equals(AppInfo.user.getSex())) {
                            showLoading("修改中...");
                            ((UserInfoPresenterImpl) presenter).updateUserInfo(null, value);
                        }
                    }
                };
                break;
        }
    }
}
