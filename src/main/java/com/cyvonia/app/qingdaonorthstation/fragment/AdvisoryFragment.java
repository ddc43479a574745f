/*
 * A form for sending a consultation (title, content, name) or editing an existing one. The
 * fragment arguments give a button colour, a "flat" mode string and, in edit mode, an
 * AdvisoryEntityData used to fill in the fields. onClick checks the three fields in order, then
 * picks a request by the button's text. "提交咨询" goes to onNetRequest with CONSULTATION_ADD, and any
 * other text goes to commitModify with CONSULTATION_UPDATE and the stored RECID.
 * onHandleResponsePost reads the method name back. When CODE is "1" it opens
 * CommitSuccessedActivity with a matching flag and finishes the host activity. Otherwise it shows
 * the server's MSG.
 */
package com.cyvonia.app.qingdaonorthstation.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.bean.UserInfo;
import com.cyvonia.app.qingdaonorthstation.domain.AdvisoryEntityData;
import com.cyvonia.app.qingdaonorthstation.ui.CommitSuccessedActivity;
import com.cyvonia.app.qingdaonorthstation.utils.L;
import com.cyvonia.app.qingdaonorthstation.utils.T;
import com.cyvonia.app.qingdaonorthstation.utils.Utils;

import org.json.JSONException;

/**
 * 提交建议
 * 
 * 
 */

public class AdvisoryFragment extends BaseFragment implements View.OnClickListener {

	private Button commit;
	/**
	 * flat selects edit mode when it equals "advisory". id holds the RECID of the record being
	 * edited and stays null otherwise.
	 */
	private String flat, id;
	private EditText et_title;
	private EditText et_content;
	private EditText et_name;
	private AdvisoryEntityData data ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_advisory, container,
				false);
		initView(view);
		return view;
	}

	protected void initView(View view) {
		// The fragment must be created with arguments, because bundle is used without a null
		// check. A missing "color" reads as 0.
		Bundle bundle = getArguments();
		int color = bundle.getInt("color");
		flat = bundle.getString("flat");
	    data = (AdvisoryEntityData) bundle.getSerializable("adData");
		commit = getView(view, R.id.advisory_commit);
		et_title = getView(view, R.id.et_advisory_title);
		et_content = getView(view, R.id.et_advisory_content);
		et_name = getView(view, R.id.et_advisory_name);

		((GradientDrawable) commit.getBackground()).setColor(color);
		commit.setOnClickListener(this);
		// In edit mode "adData" must be present. Its RECID is kept for commitModify, and its
		// fields fill the form.
		if (flat != null && flat.equals("advisory")) {
			commit.setText("提交修改");
			id = data.RECID;
			et_title.setText(data.TITLE);
			et_content.setText(data.CONTENT);
			et_name.setText(data.USERNAME);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advisory_commit:
			String title = etString(et_title);
			String content = etString(et_content);
			String name = etString(et_name);
			// Checks stop at the first empty field, which goes to Animation. For example, with a
			// title but no content, only et_content is animated and nothing is sent.
			if (TextUtils.isEmpty(title)) {
				Animation(et_title);
				return;
			}
			if (TextUtils.isEmpty(content)) {
				Animation(et_content);
				return;
			}
			if (TextUtils.isEmpty(name)) {
				Animation(et_name);
				return;
			}
			// Edit mode has set the text to "提交修改", so it fails this match and takes the update
			// path.
			if (commit.getText().toString().trim().equals("提交咨询")) {
				onNetRequest();
			} else {
				// 提交修改
				commitModify();
			}

			break;
		}

	}


	/***
	 * 网络访问，开始提交数据
	 */
	@Override
	protected void onNetRequest() {
		// The fields are read again here instead of being passed from onClick. The phone number
		// comes from UserInfo's username.
		String title = etString(et_title);
		String content = etString(et_content);
		String name = etString(et_name);

		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "CONSULTATION_ADD");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
		jsonObject.put("USERNAME", name);
		jsonObject.put("TITLE", title);
		jsonObject.put("CONTENT", content);
		String param = jsonObject.toJSONString();
		executeRequestPost("CONSULTATION_ADD", true, false,
				"http://203.0.113.10:9797/appServlet", getActivity(), param);
		L.i("BaseFragment", "网络访问发送数据：" + param);
	}

	protected void commitModify() {
		String title = etString(et_title);
		String content = etString(et_content);
		String name = etString(et_name);

		jsonObject = new JSONObject();
		jsonObject.put("TYPE", "CONSULTATION_UPDATE");
		jsonObject.put("UNITCODE", Utils.STATIONSTATE);
		jsonObject.put("PHONENUMER", UserInfo.getInstance().username);
		// RECID ties the update to the record loaded in initView.
		jsonObject.put("RECID", id);
		jsonObject.put("USERNAME", name);
		jsonObject.put("TITLE", title);
		jsonObject.put("CONTENT", content);

		String param = jsonObject.toJSONString();
		executeRequestPost("CONSULTATION_UPDATE", true, false,
				"http://203.0.113.10:9797/appServlet", getActivity(), param);
		L.i("BaseFragment", "网络访问发送数据：" + param);
	}

	@Override
	protected void onHandleResponsePost(String methodName, String response) {
		super.onHandleResponsePost(methodName, response);
		L.i("BaseFragment", "返回数据：" + response);
		org.json.JSONObject obj;
		try {
			// Both CODE and MSG must be present even on success. A missing key or a body that is
			// not JSON throws JSONException and shows "操作失败".
			obj = new org.json.JSONObject(response);
			String code = obj.getString("CODE");
			String msg = obj.getString("MSG");

			// The method name given to executeRequestPost picks which branch runs and which flag
			// CommitSuccessedActivity receives.
			if (methodName.equals("CONSULTATION_ADD")) {
				if (code.equals("1")) {
					Intent intent = new Intent(getActivity(),
							CommitSuccessedActivity.class);
					intent.putExtra("flat", "add_advisory");
					startActivity(intent);
					// The host activity is finished after the success screen is started, so going
					// back does not return to the filled form.
					getActivity().finish();
					openOrCloseActivity();
				} else {
					// On any CODE other than "1" the form stays open with its text, so the user
					// can try again.
					T.showShort(getActivity(), msg);
				}
			} else if (methodName.equals("CONSULTATION_UPDATE")) {
				if (code.equals("1")) {
					Intent intent = new Intent(getActivity(),
							CommitSuccessedActivity.class);
					intent.putExtra("flat", "modify_advisory");
					startActivity(intent);
					getActivity().finish();
					openOrCloseActivity();

				} else {
					T.showShort(getActivity(), msg);
				}

			}
		} catch (JSONException e) {
			T.showShort(getActivity(), "操作失败");
		}
	}

}
