/*
 * Form for adding, editing or deleting a delivery address, driven by the "state" extra ("add" or
 * "edit"). Field values can arrive in the "keys" string array. The city is chosen in
 * CitySelectionFrag and comes back as a SelectCityEvent over EventBus, which sets cityId. Each
 * server call runs on a plain background thread that stores the raw reply in addResult,
 * updateResult or deleteResult and then posts a code to messageHandler (0 add, 1 delete, 2
 * update). The handler parses that field on the main thread and closes the screen on success.
 * readInputs must run before validateInputs, addAddress or updateAddress, since all three work
 * from the fields it fills.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.bean.EventBean.SelectCityEvent;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.ui.fragment.CitySelectionFrag;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressActivity extends BaseActivity {

    String token;
    String receiver;
    String mobile;
    String address;
    String postcode;
    String cityName;
    /**
     * Server id of the chosen city, sent as "citid"; it starts from the "lastno" extra and is
     * replaced by each SelectCityEvent carrying a non-zero number.
     */
    int cityId;
    /**
     * 7 when the default box is checked and 0 otherwise, as set by readInputs; in edit mode the
     * box starts checked only when the extra equals 7.
     */
    int isDefault;

    /**
     * Raw replies written by worker threads and read by messageHandler once the matching message
     * arrives; an exception during a request leaves an empty string, which parseResponse turns
     * into errCode -1.
     */
    String updateResult;
    String deleteResult;
    String addResult;
    /**
     * Set by parseResponse and read right after it in the handler; 0 means the server reported
     * success.
     */
    int errCode;
    String errorMessage;

    int addressNo;
    String state;
    String lastCaption;

    TextView titleView;
    TextView labelView;
    ImageView backView;
    EditText receiverInput;
    EditText phoneInput;
    EditText cityInput;
    EditText addressInput;
    EditText emailInput;
    CheckBox defaultCheck;
    Button deleteButton;

    /**
     * Values in fixed order: receiver, mobile, city name, address, postcode, the same order
     * TouchEvent packs them; index 4 fills the view held as emailInput and is sent as postcode.
     */
    private String[] addressExtras = null;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views. On a failed add the save label is re-enabled so the user can retry;
     * update and delete failures only show the message.
     */
    final Handler messageHandler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent=new Intent();
            if (msg.what == 0) {
                parseResponse(addResult);
                if(errCode==0) {
                    ToastUtils.showUniqueToast("新增地址成功");
                    NewAddressActivity.this.finish();
                }
                else{
                    ToastUtils.showUniqueToast(errorMessage);
                    labelView.setEnabled(true);

                }
            }
            if (msg.what == 1) {
                parseResponse(deleteResult);
                if(errCode==0) {
                    ToastUtils.showUniqueToast("删除地址成功");
                    NewAddressActivity.this.finish();
                }
                else
                    ToastUtils.showUniqueToast(errorMessage);
            }
            if (msg.what == 2) {
                parseResponse(updateResult);
                if(errCode==0) {
                    ToastUtils.showUniqueToast("修改地址成功");
                    NewAddressActivity.this.finish();
                }
                else
                    ToastUtils.showUniqueToast(errorMessage);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.add_address);
        token = BaseApp.getToken();
        Intent intent = getIntent();

        state = intent.getStringExtra("state");
        lastCaption = intent.getStringExtra("lastcaption");
        cityId=intent.getIntExtra("lastno",0);
        addressNo=intent.getIntExtra("addno",0);
        isDefault=intent.getIntExtra("isdefault",0);
        titleView = (TextView) findViewById(R.id.tvNavTitle);
        // getExtras() is dereferenced directly, so the launching intent is expected to carry an
        // extras bundle.
        addressExtras = getIntent().getExtras().getStringArray("keys");
        defaultCheck=(CheckBox)findViewById(R.id.checksave);


        backView = (ImageView) findViewById(R.id.ivNavBack);
        backView.setOnClickListener(new ClickEvent());
        labelView = (TextView) findViewById(R.id.ivLabel);
        labelView.setVisibility(View.VISIBLE);
        labelView.setOnClickListener(new ClickEvent());

        receiverInput = (EditText) findViewById(R.id.txtperson);
        phoneInput = (EditText) findViewById(R.id.txtphone);
        cityInput = (EditText) findViewById(R.id.txtcity);
        emailInput =(EditText)findViewById(R.id.txtemail);
        cityInput.setOnTouchListener(new TouchEvent());
        addressInput =(EditText)findViewById(R.id.txtaddress);
        deleteButton=(Button)findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(new ClickEvent());

        // In add mode index 2 is not copied, so the city field is filled only from lastcaption or
        // a later city event.
        if ("add".equals(state)) {
            titleView.setText("添加新地址");
            if (addressExtras != null) {
                receiverInput.setText(addressExtras[0]);
                phoneInput.setText(addressExtras[1]);
                addressInput.setText(addressExtras[3]);
                emailInput.setText(addressExtras[4]);
            }
        }
        else  if ("edit".equals(state)) {
            if(isDefault==7)
                defaultCheck.setChecked(true);
            titleView.setText("修改地址");
            deleteButton.setVisibility(View.VISIBLE);
            labelView.setText("修改");
            if(addressExtras!=null){
                receiverInput.setText(addressExtras[0]);
                phoneInput.setText(addressExtras[1]);
                cityInput.setText(addressExtras[2]);
                addressInput.setText(addressExtras[3]);
                emailInput.setText(addressExtras[4]);
            }
        }
        // Applied after either branch, so a non-null caption also overrides the city loaded from
        // the keys array in edit mode.
        if(lastCaption !=null){
            cityInput.setText(lastCaption);

        }

    }

    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btnDelete:
                    showDeleteDialog(NewAddressActivity.this);
                    break;
                case R.id.ivNavBack:
                    finish();
                    break;
                case R.id.ivLabel:

                    // Fields are read first so the checks and the request that follows both see
                    // the current trimmed text.
                    readInputs();
                    if(validateInputs()) {
                        if ("add".equals(state)) {
                            // Disabled only for add; the handler or parseResponse re-enables it on
                            // failure, while success finishes the activity.
                            labelView.setEnabled(false);
                            new Thread() {
                                @Override
                                public void run() {
                                    addAddress();
                                    messageHandler.sendEmptyMessage(0);
                                }
                            }.start();
                        }
                        if ("edit".equals(state)) {
                            new Thread() {
                                @Override
                                public void run() {
                                    updateAddress();
                                    messageHandler.sendEmptyMessage(2);
                                }
                            }.start();
                        }
                    }
                    break;
            }

        }
    }

    class TouchEvent implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (v.getId() == R.id.txtcity) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Snapshots the form so the values typed so far go with the city picker,
                    // packed in the same order onCreate reads "keys".
                    readInputs();


                    Bundle bundle=new Bundle();
                    bundle.putInt("no",100000);
                    bundle.putInt("addno",addressNo);
                    bundle.putInt("isdefault",isDefault);

                    bundle.putString("lastcaption","");
                    bundle.putString("state", state);
                    bundle.putStringArray("keys", new String[]{receiver, mobile, cityName, address, postcode});

                    PageUtils.startFragmentWithBundle(
                            NewAddressActivity.this,
                            CitySelectionFrag.class,
                            bundle);

                }
                // Returning true consumes the release, so the EditText itself never receives it;
                // the press returns false and still reaches the field.
                if(event.getAction()==  MotionEvent.ACTION_UP) return  true;
            }
            return false;
        }
    }


    /**
     * Any exception, from building the JSON or from the HTTP post, leaves addResult empty, so the
     * handler reports the generic network error through parseResponse.
     */
    private void addAddress() {
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "express_append");
            json.put("token",token);


            json.put("citid",cityId);
            json.put("address",address);
            json.put("receiver",receiver);
            json.put("mobile",mobile);
            json.put("isdefault",isDefault);
            json.put("postcode",postcode);


            addResult = HttpUtils.postJson(json);

        } catch (Exception e) {
            e.printStackTrace();
            addResult = "";
        }
    }

    /**
     * Same payload as addAddress plus the address number "no", under a different cmd.
     */
    private void updateAddress() {
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "express_change");
            json.put("no",addressNo);
            json.put("token",token);


            json.put("citid",cityId);
            json.put("address",address);
            json.put("receiver",receiver);
            json.put("mobile",mobile);
            json.put("isdefault",isDefault);
            json.put("postcode",postcode);
            updateResult = HttpUtils.postJson(json);

        } catch (Exception e) {
            e.printStackTrace();
            updateResult = "";
        }
    }

    /**
     * Sends only the token and addressNo, which comes from the "addno" extra and defaults to 0.
     */
    private void deleteAddress() {
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "express_delete");
            json.put("token",token);
            json.put("no",addressNo);
            deleteResult = HttpUtils.postJson(json);

        } catch (Exception e) {
            e.printStackTrace();
            deleteResult = "";
        }
    }

    /**
     * When the response is not JSON, errCode is set non-zero with a generic errorMessage and the
     * save label is re-enabled. errorMessage is read only when err is non-zero. The returned
     * string is always empty.
     */
    private String parseResponse(String response) {
        try {
            // An empty reply from a failed request throws here and lands in the catch branch.
            JSONObject success = new JSONObject(response);
            // getInt throws JSONException when "err" is missing, which also takes the catch
            // branch.
            errCode = success.getInt("err");
            if (errCode != 0) {
                errorMessage = success.getString("error");
            }

        } catch (JSONException e) {
            labelView.setEnabled(true);
            errCode = -1;
            errorMessage = "网络异常，请稍后重试";
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
        return "";
    }

    private void  readInputs(){
        receiver=receiverInput.getText().toString().trim();
        mobile=phoneInput.getText().toString().trim();
        cityName=cityInput.getText().toString().trim();
        address=addressInput.getText().toString().trim();
        postcode=emailInput.getText().toString().trim();
        // 7 and 0 are the only values written here; onCreate treats 7 as checked in edit mode.
        if(defaultCheck.isChecked())
            isDefault=7;
        else
            isDefault=0;
    }

    private boolean validateInputs(){
        // Checks stop at the first failing field and show its prompt; the postcode is never
        // checked.
        if(receiver.equals("")||receiver==null) {
            ToastUtils.showUniqueToast("请填写收货人");
            return false;
        }
        if(mobile.equals("")||mobile==null) {
            ToastUtils.showUniqueToast("请填写联系电话");
            return false;
        }
        if(!isValidPhone(mobile)) {
            ToastUtils.showUniqueToast("请填写正确的联系电话");
            return false;
        }
        if(cityName.equals("")||cityName==null) {
            ToastUtils.showUniqueToast("请选择城市");
            return false;
        }
        if(address.equals("")||address==null) {
            ToastUtils.showUniqueToast("请填写收货地址");
            return false;
        }

        return true;
    }


    /**
     * 判断手机号合理
     */
    public static boolean isValidPhone(String mobile) {

        // Matches exactly 11 digits: a 1, then 3, 4, 5, 7 or 8, then nine more digits. A number
        // whose second digit is 6, or one with only 10 digits, fails.
        Pattern p = Pattern
                .compile("^1[34578]\\d{9}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }



    public void showDeleteDialog(Activity context){
        final AlertDialog dialog= (new
                AlertDialog.Builder(context)
                .create());
        dialog.setTitle("提示");
        dialog.setMessage("是否删除");
        // The confirming button only starts the delete thread; the result arrives as message 1,
        // and the dialog closes on click by the platform default for these buttons.
        dialog.setButton("是",new
                DialogInterface.OnClickListener() {

                    @Override
                    public void
                    onClick(DialogInterface dialog, int which)
                    {
                        new Thread() {
                            @Override
                            public void run() {
                                deleteAddress();
                                messageHandler.sendEmptyMessage(1);
                            }
                        }.start();
                    }
                });
        dialog.setButton2("否",new

                DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Subscribe
    public void onEventSelectIndustry(SelectCityEvent event){

        // Events with no name or with city number 0 are ignored, leaving the earlier city and
        // cityId in place.
        if(event.cityName!=null&&event.cityNo!=0){
            cityInput.setText(event.cityName);
            cityId=event.cityNo;
        }

    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }



}
