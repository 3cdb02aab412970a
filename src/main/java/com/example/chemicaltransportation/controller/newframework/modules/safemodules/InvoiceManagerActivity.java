/*
 * Lets the user decide whether an insurance record identified by the "id" extra needs an invoice,
 * shows the invoice and mailing-address details, and on Next either saves the invoice or deletes
 * it on the server. Loading runs as a chain of posts: init asks for the current mail address, that
 * handler asks for the express fee of the address, and the fee handler then fetches the stored
 * invoice; without an address the invoice is fetched straight away. The form fields recipient,
 * mobile, address, detail_address, invoice_fee and expresscompany are shared, so whichever
 * response or returned activity result writes them last decides what Next sends. Child screens
 * come back through onActivityResult with request code 0 for the invoice, 1 for a new address and
 * 2 for the address list.
 */
package com.example.chemicaltransportation.controller.newframework.modules.safemodules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.InvoiceModel;
import com.example.chemicaltransportation.model.MailAddressModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceManagerActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set from the current-address response and cleared when there is none or the address list is
	 * cancelled; getInvoiceInfoHandler uses it to choose which layouts to show when no invoice is
	 * stored.
	 */
	private MailAddressModel defaultMailAddress;

	/**
	 * Decides at Next whether SetInvoice or DeleteInvoice is posted, and stops the loading chain
	 * from calling requestInvoiceInfo once it is true.
	 */
	private boolean has_invoice = false;
	/**
	 * Chooses, when the no-address row is clicked, between creating an address (request code 1)
	 * and picking from the list (request code 2).
	 */
	private boolean hasAddress = false;
	/**
	 * The value "1" is shown as the ordinary VAT invoice label and any other value as the special
	 * VAT invoice label.
	 */
	private String invoiceType = "1";

	private ImageView noBillImage, hasBillImage;
	private LinearLayout noBillLinearLayout, hasBillLinearLayout,
			showBillLinearLayout, noAddressLinearLayout, hasAddressLinearLayout;
	private LinearLayout needInvoiceLinearlayout, showInvoiceLinearLayout; // 是否需要发票
	private LinearLayout noInvoiceLinearLayout, hasInvoiceLinearLayout; // 未填写发票信息，已填写发票信息
	private Button nextButton;
	private TextView txtRecePerson, txtPhone, txtMailFee, txtAddress,
			txtInvoiceType; // 收件人,电话，邮费，地址，发票类型
	/**
	 * id comes from the launching intent and is sent as insurance_id; uid is read from LocalData
	 * under the key "id".
	 */
	private String id, uid;
	/**
	 * Fields sent by Next as SetInvoice parameters, each filled from the current address, the
	 * stored invoice or a child activity's extras.
	 */
	private String invoiceTitle, recipient, mobile, address, detail_address,
			invoice_fee, expresscompany, titleType;

	// 获取当前地址
	private Handler getCurrentMailAddressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 200 is handled; any other code leaves the screen unchanged and the chain
			// stops here.
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					if (resultJson.getBoolean("status")) {
						Object infoObject = resultJson.get("info");
						// A JSON null in "info" comes back as an object whose text is "null", so
						// both checks are needed to detect a missing address.
						if (infoObject != null
								&& !infoObject.toString().equalsIgnoreCase(
										"null")) {

							hasAddress = true;
							defaultMailAddress = JsonHelper
									.fromJsonToJava((JSONObject) infoObject,
											MailAddressModel.class);
							recipient = defaultMailAddress.getAddressee();
							mobile = defaultMailAddress.getMobile();
							address = defaultMailAddress.getAddress();
							detail_address = defaultMailAddress
									.getDetail_address();
							invoice_fee = defaultMailAddress.getInvoice_fee();
							expresscompany = defaultMailAddress
									.getExpress_company();
							txtRecePerson.setText(recipient);
							txtPhone.setText(mobile);
							txtMailFee.setText(invoice_fee);
							txtAddress.setText(address + detail_address);

							// The province is the first space-separated token of the address, e.g.
							// "Zhejiang Hangzhou" gives "Zhejiang".
							String[] half = defaultMailAddress.getAddress()
									.split(" ");
							String province_name = half[0];

							// HttpPostThread takes its parameters as "key:value" strings.
							List<String> list = new ArrayList<String>();
							list.add("address:" + province_name);
							list.add("ec_id:"
									+ defaultMailAddress.getExpress_company());
							list.add("address_detail1:"
									+ defaultMailAddress.getAddress());
							list.add("address_detail2:"
									+ defaultMailAddress.getDetail_address());
							list.add("uid:" + uid);

							// The reply goes to getDefaultFeeHandler, which continues the chain to
							// the invoice lookup.
							ThreadPoolUtils
									.execute(new HttpPostThread(
											getDefaultFeeHandler, nethand,
											APIAdress.InsureClass,
											APIAdress.GetFeeWithAddress, list));

						} else {
							// No address means no fee request, so the invoice lookup has to be
							// started here directly.
							hasAddress = false;
							if (!has_invoice) {
								requestInvoiceInfo();
							}
						}
					} else {
						// A failed status is treated like a missing address: the no-address row is
						// shown and the chain jumps to the invoice lookup.
						defaultMailAddress = null;
						hasAddress = false;

						hasAddressLinearLayout.setVisibility(View.GONE);
						noAddressLinearLayout.setVisibility(View.VISIBLE);
						if (!has_invoice) {
							requestInvoiceInfo();
						}
					}
				} catch (JSONException e) {
					// Parse errors are only printed; the invoice lookup is then never started, so
					// the screen keeps its layout defaults.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	// 获取默认地址快递费用
	private Handler getDefaultFeeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					// A failed status ends the chain, so no invoice is loaded.
					if (resultJson.getBoolean("status")) {
						String fee = resultJson.getString("fee");

						// Only the exact text "0" counts as free postage; a value such as "0.00"
						// skips this branch.
						if (fee.equalsIgnoreCase("0")) {
							if (has_invoice) {
								Toast.makeText(
										getApplicationContext(),
										"同一自然月内，相同地址只需支付一次快递费，由保险公司统一寄出",
										Toast.LENGTH_SHORT).show();
							}
							// Only the model is zeroed; the no-invoice branch of
							// getInvoiceInfoHandler later copies this zero into invoice_fee and
							// the fee label.
							defaultMailAddress.setInvoice_fee("0");
						}

						// With a current address, the invoice lookup is reached through this chain:
						// current address, then default fee, then invoice. When the fee call
						// fails, no invoice record is loaded.
						if (!has_invoice) {
							requestInvoiceInfo();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	// 获得发票信息
	private Handler getInvoiceInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					// On a failed status, the error text is read from the top-level "error" key,
					// not from "result".
					if (resultJson.getBoolean("status")) {
						Object object = resultJson.get("info");
						if (object != null
								&& !object.toString()
										.equalsIgnoreCase("null")) {

							// A stored invoice switches the screen to "invoice wanted", showing
							// both the invoice and the address rows.
							hasInvoiceLinearLayout.setVisibility(View.VISIBLE);
							noInvoiceLinearLayout.setVisibility(View.GONE);
							hasAddressLinearLayout.setVisibility(View.VISIBLE);
							noAddressLinearLayout.setVisibility(View.GONE);
							has_invoice = true;

							noBillImage
									.setImageResource(R.drawable.form_choose_no);
							hasBillImage
									.setImageResource(R.drawable.form_choose_yes);

							showBillLinearLayout.setVisibility(View.VISIBLE);
							showInvoiceLinearLayout.setVisibility(View.VISIBLE);

							InvoiceModel invoiceModel = JsonHelper
									.fromJsonToJava((JSONObject) object,
											InvoiceModel.class);
							if (invoiceModel != null) {
								// The stored invoice overwrites any address fields already filled
								// from the current address.
								invoiceType = invoiceModel.getInvoice_type();
								invoiceTitle = invoiceModel.getTitle();
								titleType = invoiceModel.getTitle_type();
								recipient = invoiceModel.getRecipient();
								mobile = invoiceModel.getRecipient_mobile();
								address = invoiceModel.getRecipient_address();
								detail_address = invoiceModel
										.getAddress_detail();
								invoice_fee = invoiceModel.getFee();
								expresscompany = invoiceModel.getEc_id();

								// A missing type shows the ordinary VAT invoice label, the same as
								// type "1".
								if (invoiceType != null) {
									txtInvoiceType
											.setText(invoiceType
													.equalsIgnoreCase("1") ? "增值税普通发票"
													: "增值税专用发票");
								} else {
									txtInvoiceType.setText("增值税普通发票");
								}

								txtRecePerson.setText(recipient);
								txtPhone.setText(mobile);
								txtMailFee.setText(invoice_fee);
								txtAddress.setText(address + detail_address);

								// If the stored invoice lacks any recipient detail, the address is
								// treated as missing, so a click on the address row opens
								// PostalAddressActivity.
								if (recipient == null || mobile == null
										|| invoice_fee == null || address == null
										|| detail_address == null) {
									defaultMailAddress = null;
									hasAddress = false;

									hasAddressLinearLayout
											.setVisibility(View.GONE);
									noAddressLinearLayout
											.setVisibility(View.VISIBLE);

								}

							}

						} else {
							// No stored invoice: the "no invoice" choice is selected and the form
							// is filled from the default address if one was loaded.
							has_invoice = false;

							if (defaultMailAddress != null) {
								hasInvoiceLinearLayout
										.setVisibility(View.GONE);
								noInvoiceLinearLayout
										.setVisibility(View.VISIBLE);
								hasAddressLinearLayout
										.setVisibility(View.VISIBLE);
								noAddressLinearLayout.setVisibility(View.GONE);

								recipient = defaultMailAddress.getAddressee();
								mobile = defaultMailAddress.getMobile();
								address = defaultMailAddress.getAddress();
								detail_address = defaultMailAddress
										.getDetail_address();
								// This fee may already be "0" if getDefaultFeeHandler found the
								// postage already paid this month.
								invoice_fee = defaultMailAddress
										.getInvoice_fee();
								expresscompany = defaultMailAddress
										.getExpress_company();
								txtRecePerson.setText(recipient);
								txtPhone.setText(mobile);
								txtMailFee.setText(invoice_fee);
								txtAddress.setText(address + detail_address);

								noBillImage
										.setImageResource(R.drawable.form_choose_yes);
								hasBillImage
										.setImageResource(R.drawable.form_choose_no);
								showBillLinearLayout.setVisibility(View.GONE);
								showInvoiceLinearLayout
										.setVisibility(View.GONE);
							} else {
								// Neither invoice nor address is known, so both "not filled" rows
								// are shown.
								hasInvoiceLinearLayout
										.setVisibility(View.GONE);
								noInvoiceLinearLayout
										.setVisibility(View.VISIBLE);
								hasAddressLinearLayout
										.setVisibility(View.GONE);
								noAddressLinearLayout
										.setVisibility(View.VISIBLE);

								noBillImage
										.setImageResource(R.drawable.form_choose_yes);
								hasBillImage
										.setImageResource(R.drawable.form_choose_no);
								showBillLinearLayout.setVisibility(View.GONE);
								showInvoiceLinearLayout
										.setVisibility(View.GONE);
							}

						}
					} else {
						Toast.makeText(getApplicationContext(),
								jsonObject.getString("error"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	// 获得快递费用
	private Handler getFeeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies to fee requests made after an address is returned by a child activity.
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					if (resultJson.getBoolean("status")) {
						String fee = resultJson.getString("fee");

						// A zero fee sets both the label and invoice_fee to "0" and tells the user
						// postage is paid once per address per month.
						if (fee.equalsIgnoreCase("0")) {
							Toast.makeText(getApplicationContext(),
									"同一自然月内，相同地址只需支付一次快递费，由保险公司统一寄出",
									Toast.LENGTH_SHORT).show();
							txtMailFee.setText("0");
							invoice_fee = "0";
						} else {
							// A non-numeric fee throws NumberFormatException, caught below,
							// leaving the label and invoice_fee as the child activity returned
							// them.
							float feeValue = Float.parseFloat(fee);
							// The pattern "0.00" always gives two decimals and one integer digit:
							// 12.5 shows as "12.50", 0.5 as "0.50", 0 as "0.00".
							DecimalFormat df = new DecimalFormat("0.00");
							// The label shows the formatted fee. invoice_fee takes the server
							// value, and that value is what SetInvoice sends.
							txtMailFee.setText(df.format(feeValue));
							invoice_fee = fee;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	// 设置发票
	private Handler setInvoiceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					// A successful save closes the screen; a failure shows the top-level "error"
					// text and stays.
					if (resultJson.getBoolean("status")) {
						finish();
					} else {
						Toast.makeText(getApplicationContext(),
								jsonObject.getString("error"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	// 删除发票
	private Handler deleteInvoiceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					JSONObject resultJson = jsonObject.getJSONObject("result");
					// A successful delete closes the screen as well; a failure shows the top-level
					// "error" text.
					if (resultJson.getBoolean("status")) {
						finish();
					} else {
						Toast.makeText(getApplicationContext(),
								jsonObject.getString("error"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_manager);
		init();
	}

	/**
	 * Binds the views, registers this activity as click listener on seven rows and the button, and
	 * starts the loading chain.
	 */
	private void init() {

		nextButton = (Button) findViewById(R.id.nextButton);

		noBillLinearLayout = (LinearLayout) findViewById(R.id.noBillLinearLayout);
		hasBillLinearLayout = (LinearLayout) findViewById(R.id.hasBillLinearLayout);
		showBillLinearLayout = (LinearLayout) findViewById(R.id.showBillLinearLayout);
		noAddressLinearLayout = (LinearLayout) findViewById(R.id.noAddressLinearLayout);
		hasAddressLinearLayout = (LinearLayout) findViewById(R.id.hasAddressLinearLayout);

		noBillImage = (ImageView) findViewById(R.id.noBillImage);
		hasBillImage = (ImageView) findViewById(R.id.hasBillImage);

		needInvoiceLinearlayout = (LinearLayout) findViewById(R.id.needInvoiceLinearlayout);

		txtRecePerson = (TextView) findViewById(R.id.txtRecePerson);
		txtPhone = (TextView) findViewById(R.id.txtPhone);
		txtMailFee = (TextView) findViewById(R.id.txtMailFee);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtInvoiceType = (TextView) findViewById(R.id.txtInvoiceType);
		showInvoiceLinearLayout = (LinearLayout) findViewById(R.id.showInvoiceLinearLayout); // 是否需要发票
		noInvoiceLinearLayout = (LinearLayout) findViewById(R.id.noInvoiceLinearLayout); // 暂未填写发票信息
		hasInvoiceLinearLayout = (LinearLayout) findViewById(R.id.hasInvoiceLinearLayout);

		noInvoiceLinearLayout.setOnClickListener(this);
		hasInvoiceLinearLayout.setOnClickListener(this);
		noBillLinearLayout.setOnClickListener(this);
		hasBillLinearLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		noAddressLinearLayout.setOnClickListener(this);
		hasAddressLinearLayout.setOnClickListener(this);

		id = getIntent().getStringExtra("id");
		uid = new LocalData().GetStringData(getApplicationContext(), "id");
		// The reply goes to getCurrentMailAddressHandler, the first step of the chain.
		List<String> list = new ArrayList<String>();
		list.add("id:");
		list.add("is_current:Y");
		list.add("uid:" + uid);

		ThreadPoolUtils.execute(new HttpPostThread(getCurrentMailAddressHandler,
				APIAdress.InsureClass, APIAdress.GetMailAddressInfo, list));

	}

	/**
	 * Fetches the invoice stored for this insurance id; only the three loading-chain branches call
	 * it.
	 */
	private void requestInvoiceInfo() {
		List<String> list = new ArrayList<String>();
		list.add("insurance_id:" + id);

		ThreadPoolUtils.execute(new HttpPostThread(getInvoiceInfoHandler,
				APIAdress.InsureClass, APIAdress.GetInvoiceByInsuranceId, list));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the invoice form empty; its result comes back with request code 0.
		case R.id.noInvoiceLinearLayout:
			Intent addInvoiceIntent = new Intent(getApplicationContext(),
					InvoiceActivity.class);
			addInvoiceIntent.putExtra("id", id);
			this.startActivityForResult(addInvoiceIntent, 0);
			break;
		// Opens the invoice form with the current type so it can be edited.
		case R.id.hasInvoiceLinearLayout:
			Intent editInvoiceIntent = new Intent(getApplicationContext(),
					InvoiceActivity.class);
			editInvoiceIntent.putExtra("id", id);
			editInvoiceIntent.putExtra("type", invoiceType);
			this.startActivityForResult(editInvoiceIntent, 0);
			break;
		// Only changes the local choice and the views; nothing is sent until Next.
		case R.id.noBillLinearLayout:
			has_invoice = false;
			noBillImage.setImageResource(R.drawable.form_choose_yes);
			hasBillImage.setImageResource(R.drawable.form_choose_no);
			showBillLinearLayout.setVisibility(View.GONE);
			showInvoiceLinearLayout.setVisibility(View.GONE);
			break;
		case R.id.hasBillLinearLayout:
			has_invoice = true;
			noBillImage.setImageResource(R.drawable.form_choose_no);
			hasBillImage.setImageResource(R.drawable.form_choose_yes);
			showBillLinearLayout.setVisibility(View.VISIBLE);
			showInvoiceLinearLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.nextButton:
			// With no invoice wanted, any stored invoice is deleted using the access token from
			// the base activity.
			if (!has_invoice) {
				List<String> list = new ArrayList<String>();
				list.add("insurance_id:" + id);
				list.add("access-token:" + getAccessToken());

				ThreadPoolUtils.execute(new HttpPostThread(
						deleteInvoiceHandler, APIAdress.InsureClass,
						APIAdress.DeleteInvoice, list));
			} else {
				// A null field is added as the text "null" by string concatenation.
				List<String> list = new ArrayList<String>();
				list.add("insurance_id:" + id);
				list.add("invoice_type:" + invoiceType);
				list.add("title:" + invoiceTitle);
				list.add("title_type:" + titleType);
				list.add("recipient:" + recipient);
				list.add("recipient_mobile:" + mobile);
				list.add("recipient_address:" + address);
				list.add("fee:" + invoice_fee);
				list.add("address_detail:" + detail_address);
				list.add("ec_id:" + expresscompany);

				ThreadPoolUtils.execute(new HttpPostThread(setInvoiceHandler,
						APIAdress.InsureClass, APIAdress.SetInvoice, list));
			}
			break;
		// Passes the default address id, when known, so the list can mark it; the result comes
		// back with request code 2.
		case R.id.hasAddressLinearLayout:
			Intent editMailAddressIntent = new Intent(getApplicationContext(),
					MailAddressListActivity.class);
			editMailAddressIntent.putExtra("uid", uid);
			if (defaultMailAddress != null) {
				editMailAddressIntent.putExtra("default_address_id",
						defaultMailAddress.getId());
			}
			this.startActivityForResult(editMailAddressIntent, 2);
			break;
		case R.id.noAddressLinearLayout:
			// Without an address the user creates one (code 1); otherwise the list is opened (code
			// 2).
			if (!hasAddress) {
				Intent noMailAddressIntent = new Intent(
						getApplicationContext(), PostalAddressActivity.class);
				this.startActivityForResult(noMailAddressIntent, 1);
			} else {
				Intent dialogAddressIntent = new Intent(getApplicationContext(),
						MailAddressListActivity.class);
				dialogAddressIntent.putExtra("uid", uid);
				this.startActivityForResult(dialogAddressIntent, 2);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK)
		{
			// The invoice form returns type, title and title type; the recipient fields are left
			// as they are.
			if (requestCode == 0) {
				noInvoiceLinearLayout.setVisibility(View.GONE);
				hasInvoiceLinearLayout.setVisibility(View.VISIBLE);
				invoiceType = data.getStringExtra("invoice_type");
				invoiceTitle = data.getStringExtra("title");
				titleType = data.getStringExtra("title_type");
				txtInvoiceType.setText(invoiceType.equalsIgnoreCase("1") ? "增值税普通发票"
						: "增值税专用发票");
			}

			// A created or chosen address replaces the form fields and triggers a fresh fee
			// request.
			if (requestCode == 1 || requestCode == 2) {
				noAddressLinearLayout.setVisibility(View.GONE);
				hasAddressLinearLayout.setVisibility(View.VISIBLE);

				recipient = data.getStringExtra("recipient");
				mobile = data.getStringExtra("mobile");
				address = data.getStringExtra("address");
				detail_address = data.getStringExtra("detail_address");
				invoice_fee = data.getStringExtra("invoice_fee");
				expresscompany = data.getStringExtra("expresscompany");

				// Same province split as the current-address request, e.g. "Zhejiang Hangzhou"
				// gives "Zhejiang".
				String[] half = address.split(" ");
				String province_name = half[0];

				List<String> list = new ArrayList<String>();
				list.add("address:" + province_name);
				list.add("ec_id:" + expresscompany);
				list.add("address_detail1:" + address);
				list.add("address_detail2:" + detail_address);
				list.add("uid:" + uid);

				ThreadPoolUtils.execute(new HttpPostThread(getFeeHandler,
						nethand, APIAdress.InsureClass,
						APIAdress.GetFeeWithAddress, list));

				// The fee label is not set here; getFeeHandler sets it once the fee arrives.
				txtRecePerson.setText(recipient);
				txtPhone.setText(mobile);
				txtAddress.setText(address + detail_address);
			}
		} else if (resultCode == Activity.RESULT_CANCELED && requestCode == 2) {
			// Cancelling the address list is treated as having no address, so the next click opens
			// PostalAddressActivity.
			defaultMailAddress = null;
			hasAddress = false;
			hasAddressLinearLayout.setVisibility(View.GONE);
			noAddressLinearLayout.setVisibility(View.VISIBLE);
		} else if (resultCode == Activity.RESULT_FIRST_USER) {
			// RESULT_FIRST_USER from any child reloads the current address and restarts the whole
			// loading chain.
			List<String> list = new ArrayList<String>();
			list.add("id:");
			list.add("is_current:Y");
			list.add("uid:" + uid);

			ThreadPoolUtils.execute(new HttpPostThread(
					getCurrentMailAddressHandler, APIAdress.InsureClass,
					APIAdress.GetMailAddressInfo, list));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
