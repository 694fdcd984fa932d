/*
 * Shows the detail page of one standard, picked by the number in the launching intent or in the
 * query of a link that opened the page. initView binds the views, registers one receiver both
 * globally and with the local broadcast manager, reads the extras and builds the dialog, menu,
 * grid and scroll helpers. initData posts a detail request; bindStandard then stores the key
 * fields and fills the page, and on any error path it uses the standard stored locally instead.
 * The fields stored by saveStandard are read later by the click handlers, so buttons pressed
 * before data arrives see their default values. bindStandard uses buyDialog and authDao, so
 * initView has to run before any initData.
 */
package cn.elvavel.www.smartstandard.ui.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elvavel.www.smartstandard.BaseApp;
import cn.elvavel.www.smartstandard.R;
import cn.elvavel.www.smartstandard.adapter.StandardKindAdapter;
import cn.elvavel.www.smartstandard.bean.ReplaceStandard;
import cn.elvavel.www.smartstandard.bean.Standard;
import cn.elvavel.www.smartstandard.bean.StandardKind;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.AskPriceRequest;
import cn.elvavel.www.smartstandard.bean.requestjsonbean.NumberRequest;
import cn.elvavel.www.smartstandard.bean.responsebean.NumberResponse;
import cn.elvavel.www.smartstandard.db.AuthDao;
import cn.elvavel.www.smartstandard.db.TopicalDao;
import cn.elvavel.www.smartstandard.network.okhttp.HttpHelper;
import cn.elvavel.www.smartstandard.network.okhttp.JsonCallBack;
import cn.elvavel.www.smartstandard.ui.customview.BuyBookDialog;
import cn.elvavel.www.smartstandard.ui.customview.ObservableScrollView;
import cn.elvavel.www.smartstandard.ui.customview.PopupOverFlow;
import cn.elvavel.www.smartstandard.ui.customview.StableGridView;
import cn.elvavel.www.smartstandard.utils.BusinessUtils;
import cn.elvavel.www.smartstandard.utils.DateUtils;
import cn.elvavel.www.smartstandard.utils.PageUtils;
import cn.elvavel.www.smartstandard.utils.TDevice;
import cn.elvavel.www.smartstandard.utils.ToastUtils;
import cn.elvavel.www.smartstandard.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class NewBookDetailActivity extends BaseActivity {

	/**
	 * Sent by the all-return button; each page that receives it closes only if its count is above
	 * zero.
	 */
	public static final String ACTION_FINISH = "finish";

	/**
	 * On receipt the buy dialog is cancelled and the page reloads, so newly paid state replaces
	 * the old buttons and prices.
	 */
	public static final String ACTION_UPDATE_PAID = "action.update_paid";

	@BindView(R.id.title_btn_all_return)
	ImageView btnAllReturn;

	@BindView(R.id.book_detail_bottom_bar)
	LinearLayout barBottom;

	@BindView(R.id.std_caption)
	TextView stdCaption;
	@BindView(R.id.std_id)
	TextView stdId;

	@BindView(R.id.std_state)
	TextView stdState;

	@BindView(R.id.iv_products_verify_state)
	ImageView stateVerified;

	@BindView(R.id.iv_products_downloaded)
	ImageView stateDownloaded;

	@BindView(R.id.book_paper_price)
	TextView pricePaper;

	@BindView(R.id.book_virtual_price)
	TextView priceVirtual;

	@BindView(R.id.book_paper_ask_price)
	TextView priceAskPaper;

	@BindView(R.id.iv_products_clause)
	ImageView formatClause;

	@BindView(R.id.iv_products_image)
	ImageView formatImage;

	@BindView(R.id.std_replace_info)
	TextView stdReplaceInfo;

	@BindView(R.id.book_partners_name)
	TextView bookPartnersName;

	@BindView(R.id.book_editor_name)
	TextView bookEditorName;

	@BindView(R.id.book_kind_grid)
	StableGridView gridKinds;

	@BindView(R.id.btn_chief_dept_expand)
	ImageView btnChiefDeptExpand;

	@BindView(R.id.btn_editor_expand)
	ImageView btnEditorExpand;

	@BindView(R.id.btn_belong_expand)
	ImageView btnBelongExpand;

	@BindView(R.id.btn_edit_partners_expand)
	ImageView btnPartnersExpand;

	@BindView(R.id.book_brief_expand)
	TextView btnBriefExpand;

	@BindView(R.id.book_btn_buy)
	TextView btnBuy;

	@BindView(R.id.book_btn_read)
	TextView btnRead;

	@BindView(R.id.book_detail_scroll)
	ObservableScrollView scrollView;

	@BindView(R.id.book_editor_dept)
	TextView bookEditorDept;

	@BindView(R.id.book_editor_content)
	TextView bookEditorContent;

	@BindView(R.id.book_belong_content)
	TextView bookBelongContent;

	@BindView(R.id.book_edit_partners_content)
	TextView bookPartnersContent;

	@BindView(R.id.book_license_content)
	TextView bookLicenseContent;

	@BindView(R.id.book_date_publish)
	TextView bookDatePublish;

	@BindView(R.id.book_date_apply)
	TextView bookDateApply;

	@BindView(R.id.book_date_abolish)
	TextView bookDateAbolish;

	@BindView(R.id.book_brief_content)
	TextView briefContent;


	@BindView(R.id.book_ll_chief_dept)
	LinearLayout bookLlChiefDept;

	@BindView(R.id.book_ll_chief_unit)
	LinearLayout bookLlChiefUnit;

	@BindView(R.id.book_ll_publish)
	LinearLayout bookLlPublish;

	@BindView(R.id.book_ll_apply)
	LinearLayout bookLlApply;

	@BindView(R.id.book_ll_abolish)
	LinearLayout bookLlAbolish;

	@BindView(R.id.book_ll_belong_unit)
	LinearLayout bookLlBelongUnit;

	@BindView(R.id.book_ll_partners)
	LinearLayout bookLlPartners;

	@BindView(R.id.book_ll_license)
	LinearLayout bookLlLicense;

	@BindView(R.id.book_ll_brief)
	LinearLayout bookLlBrief;
	private boolean preface;
	private float ePrice;
	private String standardId;
	/**
	 * Standard number used in every request, DAO lookup and page launch; -1 when the intent has no
	 * "no" extra and no link overrides it.
	 */
	private int stdNo;
	/**
	 * Paper price from the last bound standard; zero or less shows a placeholder instead of a
	 * price.
	 */
	private float price;
	private int integral;
	/**
	 * Above zero the read button says read, otherwise preview; readers receive true when it is
	 * below 1.
	 */
	private int canRead;
	private String caption;
	private PopupOverFlow overflowMenu;
	/**
	 * Selects the reader: 1 or 3 text, 2 image, 9 still being prepared; only 1 to 3 show an
	 * electronic price.
	 */
	private int format;
	/**
	 * Zero unless a link's query supplies "oprno"; passed on to the buy dialog and the readers.
	 */
	private int oprNo;
	private int barHeight;
	private ObjectAnimator barAnimator;
	/**
	 * Zero makes the fallback read from topicalDao; any other value reads from authDao.
	 */
	private int source;
	/**
	 * Taken from the intent; below 1 it hides the all-return button and makes the finish broadcast
	 * ignored by this page.
	 */
	private int count;
	private AuthDao authDao;
	private DecimalFormat priceFormat;
	private BuyBookDialog buyDialog;
	private TopicalDao topicalDao;
	/**
	 * Taken from the bound standard; the replace link uses it to choose between one detail page
	 * and a list.
	 */
	private List<ReplaceStandard> replaceStandards;

	/**
	 * The same receiver handles actions from both global and local broadcasts, since initView
	 * registers it with both.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_FINISH.equals(action)) {
				if (NewBookDetailActivity.this.count > 0) {
					finish();
				}
			} else if (ACTION_UPDATE_PAID.equals(action)) {
				if (buyDialog != null) {
					buyDialog.cancel();
				}
				initData();
			}

			// reload once a download has finished
			if (stdNo == 0 && "down".equals(action)) {
				initData();
			}
		}
	};

	@OnClick(R.id.std_replace_info)
	void onReplaceClick() {
		// Acts only once replace text is shown and the list is loaded; with more than one entry it
		// opens the list page, otherwise it opens the detail of the first entry.
		if (stdReplaceInfo.getText().length() > 0 && replaceStandards != null) {
			if (replaceStandards.size() > 1) {
				PageUtils.startReplaceListActivity(this, stdNo);
			} else {
				PageUtils.startBookDetailActivity(this, replaceStandards.get(0).no);
			}
		}
	}

	@OnClick(R.id.book_paper_ask_price)
	void onAskPaperPrice() {
		// Sends the paper-price enquiry for this standard; the toast shows only on a parsed reply,
		// and the reply's content is not used.
		HttpHelper.postAsync(new AskPriceRequest(stdNo), this, new JsonCallBack<NumberResponse>(NumberResponse.class) {
			@Override
			public void handleBean(boolean fromCache, NumberResponse bean, Request request, @Nullable Response response) {
				ToastUtils.showToast("商家已经收到您的购买意向!");
			}
		});
	}



	@Override
	protected void initView() {
		setContentView(R.layout.activity_book_detail);
		ButterKnife.bind(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_FINISH);
		filter.addAction(ACTION_UPDATE_PAID);
		filter.addAction("down");
		registerReceiver(receiver, filter);
		// The second registration lets local broadcasts reach the same receiver; onDestroy undoes
		// both.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		Intent intent = getIntent();
		stdNo = intent.getIntExtra("no", -1);
		source = intent.getIntExtra("source", 0);
		count = intent.getIntExtra("count", 0);
		// Without a positive count there are no parent pages to close together, so the all-return
		// button is hidden.
		if (count < 1) {
			btnAllReturn.setVisibility(View.GONE);
		}
		topicalDao = new TopicalDao(this);
		authDao = new AuthDao();
		// Always two decimals and at least one integer digit: 5 becomes "5.00", 1234.5 becomes
		// "1234.50".
		priceFormat = new DecimalFormat("##0.00");

		// opened from a link: take the standard and operator numbers from its query
		Uri data = getIntent().getData();
		if (data != null) {
			// Link values replace the intent values; when a key is missing or not a number the
			// earlier value stays.
			stdNo = parseQueryInt(data, "stdno", stdNo);
			oprNo = parseQueryInt(data, "oprno", oprNo);
		}

		initBuyDialog();
		setupScrollListener();
		initOverflowMenu();
		setupKindGrid();
		setExpandListeners();
	}

	/**
	 * Returns the query value as an int, or the default when the key is absent or not numeric,
	 * e.g. "stdno=abc" keeps the intent's number.
	 */
	private static int parseQueryInt(Uri data, String key, int defaultValue) {
		String value = data.getQueryParameter(key);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Each button toggles its text between one line and 100 lines, deciding by how many lines the
	 * text currently shows.
	 */
	private void setExpandListeners() {
		btnChiefDeptExpand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A collapsed text reports one line, so this branch expands it; any other count
				// collapses it back to one.
				if (bookEditorDept.getLineCount() == 1) {
					bookEditorDept.setMaxLines(100);
					btnChiefDeptExpand.setImageResource(R.drawable.common_collapse);
				} else {
					bookEditorDept.setMaxLines(1);
					btnChiefDeptExpand.setImageResource(R.drawable.common_expand);
				}
			}
		});


		btnEditorExpand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bookEditorContent.getLineCount() == 1) {
					bookEditorContent.setMaxLines(100);
					btnEditorExpand.setImageResource(R.drawable.common_collapse);
				} else {
					bookEditorContent.setMaxLines(1);
					btnEditorExpand.setImageResource(R.drawable.common_expand);
				}
			}
		});

		btnBelongExpand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bookBelongContent.getLineCount() == 1) {
					bookBelongContent.setMaxLines(100);
					btnBelongExpand.setImageResource(R.drawable.common_collapse);
				} else {
					bookBelongContent.setMaxLines(1);
					btnBelongExpand.setImageResource(R.drawable.common_expand);
				}
			}
		});

		btnPartnersExpand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bookPartnersContent.getLineCount() == 1) {
					bookPartnersContent.setMaxLines(100);
					btnPartnersExpand.setImageResource(R.drawable.common_collapse);
				} else {
					bookPartnersContent.setMaxLines(1);
					btnPartnersExpand.setImageResource(R.drawable.common_expand);
				}
			}
		});

		btnBriefExpand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getMaxLines exists only from Jelly Bean on; older devices compare the laid-out
				// line count instead.
				int currentLines = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
						briefContent.getMaxLines() : briefContent.getLineCount();
				// 4 is the collapsed height set by setupExpandable for the brief, so a match means
				// it is collapsed and gets expanded.
				if (currentLines == 4) {
					briefContent.setMaxLines(1000);
					btnBriefExpand.setText(R.string.collapse);
					btnBriefExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_collapse, 0);
				} else {
					briefContent.setMaxLines(4);
					btnBriefExpand.setText(R.string.expand);
					btnBriefExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_expand, 0);
				}
				briefContent.requestLayout();
			}
		});
	}

	/**
	 * Tapping a kind opens the catalog list for this standard, passing its number with the kind's
	 * number and name.
	 */
	private void setupKindGrid() {
		gridKinds.setAdapter(new StandardKindAdapter(this));
		gridKinds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StandardKind kind = (StandardKind) gridKinds.getItemAtPosition(position);
				Intent intent = new Intent(view.getContext(), TopicalCatalogListActivity.class);
				intent.putExtra("stdno", stdNo);
				intent.putExtra("nodtype", kind.kindNo);
				intent.putExtra("caption", kind.kindName);
				startActivity(intent);
			}
		});
	}

	/**
	 * The buy button is disabled when the dialog opens, and this listener enables it again on any
	 * dismissal, so the dialog can't be opened twice.
	 */
	private void initBuyDialog() {
		buyDialog = new BuyBookDialog(this);
		buyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				btnBuy.setEnabled(true);
			}
		});
	}

	/**
	 * Measures the bottom bar after its first layout and builds an animator that slides it down by
	 * its own height in 320 ms.
	 */
	private void setupScrollListener() {
		barBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				barHeight = barBottom.getHeight();
				barAnimator = ObjectAnimator.ofFloat(barBottom, "translationY", 0, barHeight);
				barAnimator.setDuration(320);
				// Removed after the first call so the animator is built only once.
				barBottom.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {

			}

			// hide the bottom bar while scrolling, show it again when scrolling stops
			@Override
			public void onScrollStateChanged(ObservableScrollView view, int scrollState) {
				// A positive state means scrolling and runs the slide-out; zero runs the animation
				// backwards to bring the bar back.
				if (scrollState > 0) {
					barAnimator.start();
				} else {
					barAnimator.reverse();
				}
			}
		});
	}

	private void initOverflowMenu() {
		overflowMenu = new PopupOverFlow(this);
		overflowMenu.setMenuListener(new PopupOverFlow.MenuListener() {
			@Override
			public void onViewReady(View popupView) {
				View view = popupView.findViewById(R.id.overflow_share);
				if (view != null) {
					// The share entry is hidden in the popup; sharing stays reachable from the
					// bottom bar.
					view.setVisibility(View.GONE);
				}
			}

			@Override
			public void onOverflowDismissed() {
				// Restores full window opacity, undoing the 0.7 dimming set when the menu opened.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}

			@Override
			public void onAddStdPostil(View popupView) {
				BusinessUtils.showPostil(popupView.getContext(), caption, stdNo);
			}

			@Override
			public void onLabelClick(View popupView) {
				BusinessUtils.openAddLabel(popupView.getContext(), stdNo);
			}

			@Override
			public void onMandatoryClick(View popupView) {
				PageUtils.startMandatoryDetailOrLogin(popupView.getContext(), stdNo);
			}

			@Override
			public void onShareClick(View view) {
				BusinessUtils.showShareDialog(view.getContext(), standardId, caption, stdNo);
			}
		});
	}

	@Override
	protected void initData() {
		// User types above 1 see apply instead of buy; types below 1 are sent to login when they
		// press it.
		int resId = BaseApp.getUserType() > 1 ? R.string.apply : R.string.buy;
		btnBuy.setText(resId);
		// Asks for the topical detail of stdNo; every reply path below ends in bindStandard.
		HttpHelper.postAsync(new NumberRequest("app_topical_detail", stdNo),
				this, new JsonCallBack<Standard>(Standard.class) {

			@Override
			public void handleBean(boolean fromCache, Standard bean, Request request, @Nullable Response response) {
				bindStandard(bean);
			}

			// on failure fall back to the locally stored standard
			@Override
			public void handleError(boolean fromCache, Call call, @Nullable Response response,
									@Nullable Exception error) {
				super.handleError(fromCache, call, response, error);
				// Fallback source depends on how the page was opened: 0 uses topicalDao, others
				// authDao.
				Standard bean = (source == 0) ? topicalDao.findByNo(stdNo) : authDao.getStandard(stdNo);
				bindStandard(bean);
			}

			@Override
			public void logParseError(boolean fromCache, Request request, Response response) {
				super.logParseError(fromCache, request, response);
				Standard bean = (source == 0) ? topicalDao.findByNo(stdNo) : authDao.getStandard(stdNo);
				bindStandard(bean);
			}

			@Override
			public void showError(boolean fromCache, @NonNull Standard bean,
								  Request request, @Nullable Response response) {
				super.showError(fromCache, bean, request, response);
				Standard std = (source == 0) ? topicalDao.findByNo(stdNo) : authDao.getStandard(stdNo);
				bindStandard(std);
			}
		});
	}

	private void bindStandard(Standard bean) {
		// Must come first: canRead just below and the price and format checks in updateStatus read
		// the saved fields.
		saveStandard(bean);
		int res = canRead > 0 ? R.string.read : R.string.preview;
		btnRead.setText(res);
		buyDialog.setStandard(bean, oprNo);
		updateStatus(bean);
		// Lifts every limit to 100 lines before new text is set, so a reload does not measure a
		// text still clamped from the last bind.
		bookEditorDept.setMaxLines(100);
		bookEditorContent.setMaxLines(100);
		bookBelongContent.setMaxLines(100);
		bookPartnersContent.setMaxLines(100);
		briefContent.setMaxLines(100);
		setTextOrHide(bean.chiefdept, bookEditorDept, bookLlChiefDept);
		setTextOrHide(bean.chiefunit, bookEditorContent, bookLlChiefUnit);
		setTextOrHide(bean.belong, bookBelongContent, bookLlBelongUnit);
		setTextOrHide(bean.draftdept, bookPartnersContent, bookLlPartners);
		setTextOrHide(bean.publishedword, bookLicenseContent, bookLlLicense);
		setTextOrHide(bean.publishdate, bookDatePublish, bookLlPublish);
		setTextOrHide(bean.performdate, bookDateApply, bookLlApply);
		setTextOrHide(bean.expireddate, bookDateAbolish, bookLlAbolish);
		// A null group keeps the label row visible; an empty value only leaves the old text in
		// place.
		setTextOrHide(bean.chiefunitkey, bookEditorName, null);
		setTextOrHide(bean.draftdeptkey, bookPartnersName, null);
		setTextOrHide(bean.summary, briefContent, bookLlBrief);
		// The brief collapses past four lines, the other texts past one, matching the toggles in
		// setExpandListeners.
		setupExpandable(4, briefContent, btnBriefExpand);
		setupExpandable(1, bookEditorDept, btnChiefDeptExpand);
		setupExpandable(1, bookEditorContent, btnEditorExpand);
		setupExpandable(1, bookBelongContent, btnBelongExpand);
		setupExpandable(1, bookPartnersContent, btnPartnersExpand);
	}

	/**
	 * When the text has more lines than the limit it is clamped and the expand control is shown
	 * with its expand icon; otherwise the control is hidden and the limit lifted to 1000.
	 */
	private void setupExpandable(final int maxLines, TextView textView, View expandView) {
		if (textView.getLineCount() > maxLines) {
			textView.setMaxLines(maxLines);
			expandView.setVisibility(View.VISIBLE);
			if (expandView instanceof ImageView) {
				((ImageView) expandView).setImageResource(R.drawable.common_expand);
			} else if (expandView instanceof TextView) {
				((TextView) expandView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_expand, 0);
			}
		} else {
			expandView.setVisibility(View.GONE);
			textView.setMaxLines(1000);
		}
	}

	/**
	 * Copies the fields that later handlers need: ids for sharing, prices, read rights, format and
	 * replacement list.
	 */
	private void saveStandard(Standard bean) {
		standardId = bean.stdid;
		caption = bean.caption;
		preface = (bean.ispreface == 1);
		ePrice = bean.eprice;
		price = bean.price;
		integral = bean.integral;
		canRead = bean.canread;
		format = bean.format;
		replaceStandards = bean.rpls;
	}

	/**
	 * A null or empty value hides the whole row when one is given; the text view itself is left as
	 * it was.
	 */
	private void setTextOrHide(String str, TextView textView, LinearLayout group) {
		if (TextUtils.isEmpty(str)) {
			if (group != null) {
				group.setVisibility(View.GONE);
			}
		} else {
			textView.setText(str);
		}
	}

	private void updateStatus(Standard bean) {
		stdCaption.setText(bean.caption);
		stdId.setText(bean.stdid);
		// The downloaded icon shows only when the local store has recorded at least one download
		// of this number.
		boolean flag = authDao.getDownloadCount(stdNo) > 0;
		stateDownloaded.setVisibility(flag ? View.VISIBLE : View.GONE);

		// Statuses below 5 get the unverified icon, 5 and above the verified one.
		int resId = (bean.status < 5) ?
				R.mipmap.icon_product_unverified : R.mipmap.icon_product_verified;
		stateVerified.setImageResource(resId);

		// Format outside 1 to 3 hides both icons; 2 keeps only the image icon; 1 or 3 keep only
		// the clause icon, e.g. format 3 hides the image icon.
		if (bean.format > 3 || bean.format < 1) {
			formatClause.setVisibility(View.GONE);
			formatImage.setVisibility(View.GONE);
		} else if (bean.format == 2) {
			formatClause.setVisibility(View.GONE);
		} else {
			formatImage.setVisibility(View.GONE);
		}

		// Online, the first entry of the replacement list drives the text: reltype 2 uses the
		// new-standard wording, any other value the old-standard wording.
		if (TDevice.isNetworkAvailable()) {
			if (bean.rpls != null && bean.rpls.size() > 0) {
				stdReplaceInfo.setVisibility(View.VISIBLE);
				int textId = R.string.replace_old_std;
				ReplaceStandard replaceStd = bean.rpls.get(0);
				if (replaceStd.reltype == 2) {
					textId = R.string.replace_new_std;
				}
				// The standard id is preferred; the caption is used when the id is null or empty.
				if (replaceStd.stdid != null && !"".equals(replaceStd.stdid)) {
					String text = getString(textId, replaceStd.stdid);
					stdReplaceInfo.setText(text);
				} else {
					String text = getString(textId, replaceStd.caption);
					stdReplaceInfo.setText(text);
				}
			} else {
				// INVISIBLE rather than GONE keeps the line's space in the layout.
				stdReplaceInfo.setVisibility(View.INVISIBLE);
			}
		} else {
			// Offline, the flat replacement fields on the bean are used, and only when rplstdno is
			// not 0.
			if (bean.rplstdno != 0) {
				int textId = R.string.replace_old_std;
				if (bean.reltype == 2) {
					textId = R.string.replace_new_std;
				}
				String text = getString(textId, bean.rplstdid);
				stdReplaceInfo.setText(text);
			}
		}


		// Uses the saved price; with none, online users get the ask-price button in place of the
		// price and offline users see the "--.--" placeholder.
		if (price > 0) {
			pricePaper.setText(formatPrice(price));
		} else {
			pricePaper.setText("--.--");
			if (TDevice.isNetworkAvailable()) {
				priceAskPaper.setVisibility(View.VISIBLE);
				pricePaper.setVisibility(View.INVISIBLE);
			} else {
				priceAskPaper.setVisibility(View.GONE);
				pricePaper.setVisibility(View.VISIBLE);
			}
		}

		priceVirtual.setText("--.--");
		// The electronic price shows only when positive and the format is 1 to 3, e.g. ePrice 12.5
		// with format 2 gives "¥ 12.50"; format 9 keeps "--.--".
		if (ePrice > 0 && format > 0 && format <= 3) {
			priceVirtual.setText(formatPrice(ePrice));
		}


		// A set state wins: 8 abolished, 7 in force, 6 published; other nonzero values leave the
		// caption icon and state label unchanged.
		if (bean.state != 0) {
			switch (bean.state) {
				case 8:
					stdCaption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_zhuangtai_abolish, 0, 0, 0);
					stdState.setBackgroundResource(R.drawable.redius_stroke_std_time_abolish);
					stdState.setTextColor(UIUtils.getColor2(R.color.std_time_abolish));
					stdState.setText(R.string.state_abolish);
					break;
				case 7:
					stdCaption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_zhuangtai_apply, 0, 0, 0);
					stdState.setBackgroundResource(R.drawable.redius_stroke_std_time_apply);
					stdState.setTextColor(UIUtils.getColor2(R.color.std_time_apply));
					stdState.setText(R.string.state_apply);
					break;
				case 6:
					stdCaption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_zhuangtai_publish, 0, 0, 0);
					stdState.setBackgroundResource(R.drawable.redius_stroke_std_time_publish);
					stdState.setTextColor(UIUtils.getColor2(R.color.std_time_publish));
					stdState.setText(R.string.state_publish);
					break;
			}
		} else {
			// no explicit state: derive it from the expiry, perform and publish dates
			if (!TextUtils.isEmpty(bean.expireddate)) {
				// A result of -1 means the date did not parse and the step is skipped; expiry is
				// checked first, so an expired standard never shows as in force.
				long abolishTime = DateUtils.parseDateToMillis(bean.expireddate);
				if (abolishTime != -1 && abolishTime <= System.currentTimeMillis()) {
					stdCaption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_zhuangtai_abolish, 0, 0, 0);
					stdState.setBackgroundResource(R.drawable.redius_stroke_std_time_abolish);
					stdState.setTextColor(UIUtils.getColor2(R.color.std_time_abolish));
					stdState.setText(R.string.state_abolish);
					return;
				}
			}
			if (!TextUtils.isEmpty(bean.performdate)) {
				long applyTime = DateUtils.parseDateToMillis(bean.performdate);
				if (applyTime != -1 && applyTime <= System.currentTimeMillis()) {
					stdCaption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_zhuangtai_apply, 0, 0, 0);
					stdState.setBackgroundResource(R.drawable.redius_stroke_std_time_apply);
					stdState.setTextColor(UIUtils.getColor2(R.color.std_time_apply));
					stdState.setText(R.string.state_apply);
					return;
				}
			}
			// Publication needs only a non-empty date, not one in the past.
			if (!TextUtils.isEmpty(bean.publishdate)) {
				stdCaption.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_zhuangtai_publish, 0, 0, 0);
				stdState.setBackgroundResource(R.drawable.redius_stroke_std_time_publish);
				stdState.setTextColor(UIUtils.getColor2(R.color.std_time_publish));
				stdState.setText(R.string.state_publish);
			}
		}
	}

	// shows the decimal part of the price in a smaller size
	@NonNull
	private SpannableString formatPrice(float price) {
		// For 12.5 the text is "¥ 12.50"; the span starts after the last dot, so "50" is drawn at
		// 0.7 size. The pattern always writes a dot, so start is never -1.
		String priceStr = "¥ " + priceFormat.format(price);
		int start = priceStr.lastIndexOf(".");
		SpannableString spannableString = SpannableString.valueOf(priceStr);
		spannableString.setSpan(new RelativeSizeSpan(.7f), start + 1, priceStr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	@OnClick({R.id.title_btn_all_return, R.id.title_btn_preface, R.id.title_btn_overflow})
	void onTitleClicks(View v) {
		switch (v.getId()) {
			case R.id.title_btn_all_return:
				// Sent as a global broadcast, which reaches the global registration of every open
				// detail page, this one included.
				sendBroadcast(new Intent(ACTION_FINISH));
				break;
			case R.id.title_btn_overflow:
				// toggle returns true when the menu opens, and the window is dimmed only then.
				if (overflowMenu.toggle(v)) {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 0.7f;
					getWindow().setAttributes(lp);
				}
				break;
			case R.id.title_btn_preface:
				PageUtils.startPrefaceActivity(this, stdNo);
				break;
		}
	}

	@OnClick({R.id.book_btn_buy, R.id.book_btn_read, R.id.book_btn_share})
	void onBottomClicks(View v) {
		switch (v.getId()) {
			case R.id.book_btn_share:
				BusinessUtils.showShareDialog(this, standardId, caption, stdNo);
				break;
			case R.id.book_btn_buy:
				// The network check comes before the login check, so offline users get the error
				// toast even when not logged in.
				if (!TDevice.isNetworkAvailable()) {
					ToastUtils.showUniqueToastResId(R.string.network_error);
					break;
				}
				if (BaseApp.getUserType() < 1) {
					PageUtils.startLoginActivity(this);
					break;
				}
				buyDialog.show();
				// Disabled until the dialog's dismiss listener enables it again.
				v.setEnabled(false);
				break;
			case R.id.book_btn_read:
				// Formats 1 and 3 open the text reader, 2 the image reader; canRead below 1 is
				// passed as true so the reader knows the user lacks read rights.
				if (format == 1 || format == 3) {
					PageUtils.startNewReadingActivity(this, stdNo, (canRead < 1), ePrice, oprNo, integral);
				} else if (format == 2) {
					PageUtils.startImageReadingActivity(this, stdNo, (canRead < 1), ePrice, oprNo, integral);
				} else if (format == 9) {
					ToastUtils.showUniqueToastResId(R.string.standard_preparing);
				} else {
					ToastUtils.showUniqueToastResId(R.string.undefined);
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both registrations made in initView are removed, the global one and the local one.
		unregisterReceiver(receiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}
}
