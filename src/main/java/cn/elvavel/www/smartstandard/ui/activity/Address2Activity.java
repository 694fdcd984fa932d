/*
 * Shows the signed-in user's delivery addresses in a list and lets the user open one for editing,
 * add a new one, delete one or make one the default. Each network call runs on a new background
 * thread. The thread stores the raw response in a result field and then posts a code to the
 * handler: 0 after loading, 1 after deleting, 2 after setting the default. The handler parses the
 * response on the main thread and shows a toast. After a successful delete or default change it
 * starts another load, so the list is rebuilt from the static records list that the inner adapter
 * reads.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.network.HttpUtils;
import cn.elvavel.www.smartstandard.utils.DialogUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Address2Activity extends BaseActivity {

    TextView titleView;
    ImageView backView;
    Button addButton;
    ListView addressList;
    /**
     * Read once in onCreate from BaseApp and sent with every request this screen makes.
     */
    String token;
    String loadResult;// 网络请求返回数据
    String deleteResult;// 网络请求返回数据
    String setDefaultResult;
    int loadErrCode;// 记录网络请求返回的错误代码, 0表示成功
    int deleteErrCode;// 记录网络请求返回的错误代码, 0表示成功
    int setDefaultErrCode;
    /**
     * Copied from BaseApp in onCreate; a value of 0 hides the add button and shows a toast, but
     * only when a connection is present.
     */
    int addressCount;
    String deleteError;// 记录网络请求的错误信息
    String setDefaultError;
    /**
     * Each loop iteration in parseAddresses assigns a fresh HashMap here, so rows already added to
     * records stay separate.
     */
    private HashMap<String, Object> map;// 用来保存从Json返回解析的一条记录

    /**
     * Static, so it is shared by every instance of this activity; parseAddresses replaces it with
     * a new list on each parse, and the adapter indexes into it directly.
     */
    private static List<HashMap<String, Object>> records;// 保存从json返回解析的所有记录

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address);

        titleView = (TextView) findViewById(R.id.tvNavTitle);
        addButton = (Button) this.findViewById(R.id.btnadd);
        addButton.setOnClickListener(new ClickEvent());
        titleView.setText("管理收货地址");
        token = BaseApp.getToken();
        addressCount = BaseApp.getAddressCount();

        backView = (ImageView) findViewById(R.id.ivNavBack);
        backView.setOnClickListener(new ClickEvent());
        addressList = (ListView) findViewById(R.id.listaddress);

        // Without a connection only the network toast is shown and addressCount is not checked.
        if (TDevice.hasInternet()) {

            if (addressCount == 0) {
                addButton.setVisibility(View.GONE);
                ToastUtils.showUniqueToastResId(R.string.error9988);
            }
        } else {
            ToastUtils.showUniqueToast("网络异常");
        }
    }

    // 通过网络删除一条地址记录
    private void deleteAddress(final int addno) {
        // Called on a worker thread; any exception while building or posting the request sets
        // deleteResult to "" rather than keeping the previous response.
        try {
            JSONObject param = new JSONObject();

            param.put("cmd", "express_delete");
            param.put("token", token);// 令牌
            param.put("no", addno);

            // Blocking post; the caller sends message 1 only after this returns, so the handler
            // reads this call's result.
            deleteResult = HttpUtils.postJson(param);

        } catch (Exception e) {
            deleteResult = "";
            e.printStackTrace();
        }
    }

    // 通过网络更改默认地址
    private void setDefaultAddress(final int addno) {
        try {
            JSONObject param = new JSONObject();

            param.put("cmd", "express_setdefault");
            param.put("token", token);
            param.put("no", addno);

            // Same pattern as deleteAddress: a failure leaves "" here, and the handler turns that
            // into error code -1.
            setDefaultResult = HttpUtils.postJson(param);

        } catch (Exception e) {
            setDefaultResult = "";
            e.printStackTrace();
        }

    }

    // 通过网络获取数据
    private void loadAddresses() {
        try {

            JSONObject param = new JSONObject();

            param.put("cmd", "express_loadby");
            param.put("token", token);// 令牌
            // A failed request leaves loadResult as "", which the handler's check treats as
            // nothing to parse, keeping the current adapter.
            loadResult = HttpUtils.postJson(param);

        } catch (Exception e) {
            loadResult = "";
            e.printStackTrace();
        }
    }

    // 解析返回的数据中的地址记录
    private void parseAddresses(String data) {
        try {
            // The list is replaced before parsing, so a nonzero err or malformed JSON leaves it
            // empty, or holding only the rows parsed before the error, instead of the old rows.
            records = new ArrayList<HashMap<String, Object>>();
            JSONObject jsonObject = new JSONObject(data);
            // getInt throws JSONException when "err" is missing or not a number; that is caught
            // below and only logged.
            loadErrCode = jsonObject.getInt("err");

            if (0 == loadErrCode) {
                JSONArray jsonArray = jsonObject.getJSONArray("records");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The cast assumes every array element is a JSON object.
                    JSONObject record = (JSONObject) jsonArray.opt(i);

                    map = new HashMap<String, Object>();
                    // These keys are the ones getView and the click listeners read back; int
                    // values are boxed as Integer, so the later (Integer) and (int) casts unbox
                    // them.
                    map.put("addno", record.getInt("addno"));
                    map.put("citid", record.getInt("citid"));
                    map.put("address", record.getString("address"));
                    map.put("citmergername", record.getString("citmergername"));
                    map.put("receiver", record.getString("receiver"));
                    map.put("mobile", record.getString("mobile"));
                    map.put("tel", record.getString("tel"));
                    map.put("isdefault", record.getInt("isdefault"));
                    map.put("postcode", record.getString("postcode"));
                    records.add(map);
                }
            } else {
                // A nonzero err toasts the server's "error" text and leaves records empty.
                String errmsg = jsonObject.getString("error");
                ToastUtils.showUniqueToast(errmsg);
            }

        } catch (JSONException e) {
            System.out.println("Json解析异常");
            e.printStackTrace();
        }

    }

    // 解析删除地址的返回信息
    private String parseDeleteResult(String resultstring) {
        try {

            JSONObject jsonObject = new JSONObject(resultstring);
            // Example: {"err":0} leaves deleteError untouched; {"err":3,"error":"X"} sets
            // deleteErrCode 3 and deleteError "X", and the handler then toasts "X".
            deleteErrCode = jsonObject.getInt("err");
            if (0 != deleteErrCode) {
                deleteError = jsonObject.getString("error");
            }

        } catch (JSONException e) {
            // Malformed or empty input, such as the "" left by a failed request, becomes code -1
            // with a generic network message, so the handler takes its failure branch.
            deleteErrCode = -1;
            deleteError = "网络异常";
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
        return "";
    }

    // 解析设置默认地址的返回信息
    private String parseSetDefaultResult(String resultstring) {
        try {

            JSONObject jsonObject = new JSONObject(resultstring);
            // Works like parseDeleteResult, but for the set-default response fields.
            setDefaultErrCode = jsonObject.getInt("err");
            if (0 != setDefaultErrCode) {
                setDefaultError = jsonObject.getString("error");
            }

        } catch (JSONException e) {
            setDefaultErrCode = -1;
            setDefaultError = "网络异常";
            System.out.println("Json解析异常");
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading runs off the main thread on every start, so coming back from the add or edit
        // screen reloads the list.
        new Thread() {
            public void run() {
                loadAddresses();// 联网获取地址信息并解析

                handler.sendEmptyMessage(0);
            }

        }.start();

        // Restores the add button that the click handlers hide before opening the address editor.
        addButton.setVisibility(View.VISIBLE);
    }

    // 这个Handler包含对于删除地址和获取地址以及更改默认地址的网络返回信息的处理
    final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // 获取地址成功
            if (msg.what == 0) {
                // A null or empty load result skips parsing and keeps the current adapter; the add
                // button is still shown.
                if (loadResult != null && !loadResult.equals("")) {
                    parseAddresses(loadResult);// 解析数据
                    // A new adapter makes the list re-read records, which parseAddresses has just
                    // replaced.
                    addressList.setAdapter(new MyAdapter());

                }
                addButton.setVisibility(View.VISIBLE);
            }

            // 删除地址成功
            if (msg.what == 1) {
                // Reads the deleteResult that the worker thread wrote before it posted message 1.
                parseDeleteResult(deleteResult);
                if (0 == deleteErrCode) {
                    ToastUtils.showUniqueToast("删除地址成功");
                    // The reload after a success posts message 0, which re-parses the response and
                    // resets the adapter.
                    new Thread() {
                        public void run() {
                            loadAddresses();// 联网获取地址信息并解析

                            handler.sendEmptyMessage(0);
                        }
                    }.start();

                } else {
                    ToastUtils.showUniqueToast(deleteError);
                }
            }

            // 更改默认地址成功
            if (msg.what == 2) {
                // Reads the setDefaultResult written by the worker thread before it posted message
                // 2; a success triggers the same reload as a delete.
                parseSetDefaultResult(setDefaultResult);

                if (0 == setDefaultErrCode) {
                    ToastUtils.showUniqueToast("设置默认地址成功");
                    new Thread() {
                        public void run() {
                            loadAddresses();// 联网获取地址信息并解析

                            handler.sendEmptyMessage(0);
                        }

                    }.start();

                } else {
                    ToastUtils.showUniqueToast(setDefaultError);
                }
            }

        }
    };

    // 按钮点击事件
    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.ivNavBack:
                    finish();
                    break;
                case R.id.btnadd:
                    // Hidden while the editor is open; onStart makes it visible again on return.
                    addButton.setVisibility(View.GONE);
                    intent.setClass(getApplication(), NewAddressActivity.class);
                    // The "add" state carries no address extras, unlike the "edit" extras that the
                    // list rows send.
                    intent.putExtra("state", "add");
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    private class MyAdapter extends BaseAdapter {

        public int getCount() {

            // Count and items come straight from the static records list, so the adapter has to be
            // set again after that list is replaced.
            return records.size();
        }

        public Object getItem(int position) {

            return records.get(position);
        }

        public long getItemId(int position) {

            // The row position serves as the id; the server's key for a row is addno.
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is passed in; text and listeners below are set again
            // for this position.
            if (convertView == null) {
                convertView = View.inflate(Address2Activity.this, R.layout.address_list_item2, null);
            }
            LinearLayout addresslayout = (LinearLayout) convertView.findViewById(R.id.linearaddrss);
            LinearLayout editlayout = (LinearLayout) convertView.findViewById(R.id.linearedit);
            LinearLayout deletelayout = (LinearLayout) convertView.findViewById(R.id.lineardelete);
            LinearLayout setlayout = (LinearLayout) convertView.findViewById(R.id.linearset);
            TextView name = (TextView) convertView.findViewById(R.id.myset_address_item_name);
            TextView phone = (TextView) convertView.findViewById(R.id.myset_address_phone);
            TextView isdefault = (TextView) convertView.findViewById(R.id.tvset);
            TextView address = (TextView) convertView.findViewById(R.id.myset_address_item_street);
            ImageView isdefaultlogo = (ImageView) convertView.findViewById(R.id.iv_set);

            // isdefault 7 shows the selected icon with the label 默认地址, and 0 shows the normal icon
            // with 设为默认; any other value leaves the icon and label as they were.
            if ((Integer) records.get(position).get("isdefault") == 7) {
                name.setText((String) records.get(position).get("receiver"));
                isdefaultlogo.setBackgroundResource(R.mipmap.icon_selector_selected);
                isdefault.setText("默认地址");

            } else if ((Integer) records.get(position).get("isdefault") == 0) {
                name.setText((String) records.get(position).get("receiver"));
                isdefaultlogo.setBackgroundResource(R.mipmap.icon_selector_normal);
                isdefault.setText("设为默认");

            }
            name.setText((String) records.get(position).get("receiver"));
            phone.setText((String) records.get(position).get("mobile"));
            // Example: citmergername "X" and address "Y" are shown as "XY", with no separator.
            address.setText((String) records.get(position).get("citmergername") + (String) records.get(position).get("address"));

            // The address area and the edit area open the same editor with identical extras.
            addresslayout.setOnClickListener(new View.OnClickListener() {// 进入地址编辑页面

                        public void onClick(View v) {

                            addButton.setVisibility(View.GONE);

                            Intent intent = new Intent();
                            intent.setClass(getApplication(), NewAddressActivity.class);
                            intent.putExtra("state", "edit");
                            // These casts unbox the Integer values stored by parseAddresses;
                            // lastno carries the row's citid.
                            intent.putExtra("addno", (int) records.get(position).get("addno"));
                            intent.putExtra("isdefault", (int) records.get(position).get("isdefault"));
                            intent.putExtra("lastno", (int) records.get(position).get("citid"));

                            // Array positions 0 to 4 hold the receiver, mobile, merged city name,
                            // street address and postcode, and readers of "keys" get them in that
                            // order.
                            String[] str = {(String) records.get(position).get("receiver"), (String) records.get(position).get("mobile"), (String) records.get(position).get("citmergername"), (String) records.get(position).get("address"),
                                    (String) records.get(position).get("postcode")};
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("keys", str);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

            );
            editlayout.setOnClickListener(new View.OnClickListener() {// 进入地址编辑页面

                        public void onClick(View v) {

                            addButton.setVisibility(View.GONE);

                            Intent intent = new Intent();
                            intent.setClass(getApplication(), NewAddressActivity.class);
                            intent.putExtra("state", "edit");
                            intent.putExtra("addno", (int) records.get(position).get("addno"));
                            intent.putExtra("isdefault", (int) records.get(position).get("isdefault"));
                            intent.putExtra("lastno", (int) records.get(position).get("citid"));

                            String[] str = {(String) records.get(position).get("receiver"), (String) records.get(position).get("mobile"), (String) records.get(position).get("citmergername"), (String) records.get(position).get("address"),
                                    (String) records.get(position).get("postcode")};
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("keys", str);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

            );

            deletelayout.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            // addno is captured before the dialog opens, so the confirm callback
                            // deletes the row that was clicked.
                            final int addno = (int) (records.get(position).get("addno"));
                            DialogUtils.showConfirmDialog(Address2Activity.this, "是否删除?", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only the confirm path starts the delete; it runs off
                                            // the main thread, and message 1 tells the handler to
                                            // parse deleteResult.
                                            new Thread() {
                                                public void run() {
                                                    deleteAddress(addno);// 联网删除地址并返回信息
                                                    handler.sendEmptyMessage(1);
                                                }

                                            }.start();
                                        }
                                    }

                            );
                        }
                    }

            );

            setlayout.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            // A row already marked 7 sends no request.
                            if ((Integer) records.get(position).get("isdefault") == 7) {
                                return;
                            } else {
                                final int addno = (int) (records.get(position).get("addno"));
                                new Thread() {
                                    public void run() {
                                        setDefaultAddress(addno);
                                        handler.sendEmptyMessage(2);
                                    }

                                }.start();

                            }

                        }
                    }

            );


            return convertView;
        }

    }

}
