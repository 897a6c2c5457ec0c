/*
 * Shows one product's detail page. initData2View reads the productId extra and asks
 * ProductDetailPresenter for the product; productDetailSuccess stores the returned bean and fills
 * the banner, price, labels, name, address and HTML description from it. All view clicks go
 * through one onClick switch, which may send the user to login, open the model bottom sheet, start
 * the VR page, list service phone numbers or send an add-to-cart request. The selected model is
 * carried as the tag of tvProductType: setProductInfo sets it, the model sheet replaces it, and
 * the cart click reads it back. Every presenter callback hides the loading view shown before its
 * request.
 */
package cn.galvenix.shengchuang.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.home.ProductDetailBean;
import cn.galvenix.shengchuang.model.product.LabelInfo;
import cn.galvenix.shengchuang.model.product.ModelInfo;
import cn.galvenix.shengchuang.model.product.ProductImgeInfo;
import cn.galvenix.shengchuang.model.user.OrderAddress;
import cn.galvenix.shengchuang.model.user.UserInfo;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.other.utils.PhotoPreview;
import cn.galvenix.shengchuang.presenter.impl.ProductDetailPresenter;
import cn.galvenix.shengchuang.view.adapter.ProductAddressAdapter;
import cn.galvenix.shengchuang.view.adapter.ProductTypeAdapter;
import cn.galvenix.shengchuang.view.callback.view.Product2ShoppingCallBack;
import cn.galvenix.shengchuang.view.callback.view.ProductDetailCallBack;
import cn.galvenix.shengchuang.view.fragment.main.ShoppingFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.wcy.htmltext.HtmlImageLoader;
import me.wcy.htmltext.HtmlText;
import me.wcy.htmltext.OnTagClickListener;

/**
 * 商品详情界面
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, ProductDetailCallBack, Product2ShoppingCallBack {
	/**
	 * Product id read from the "productId" extra; it stays -1 when that key is missing, and the -1
	 * is still sent to the presenter as long as the intent has some extras.
	 */
	private int pid = -1;
	private Context mContext = null;
	/**
	 * Created lazily in initData2View and registered as both the detail and the add-to-cart
	 * callback, so results for both requests come back to this activity.
	 */
	private ProductDetailPresenter mProductDetailPresenter;
	/**
	 * Assigned only in productDetailSuccess; the model and cart click branches check it for null
	 * before reading from it.
	 */
	private ProductDetailBean mProductDetailBean;


	private PopupWindow mProductTypeWindow;
	private View productTypeView;
	/**
	 * Address popup; its cancel button, an item pick and an outside touch all dismiss it, and its
	 * dismiss listener restores the window's alpha.
	 */
	private PopupWindow mProductAddressWindow;
	private View productAddressView;


	private XBanner banner;
	/**
	 * Image URLs backing the banner; loadBanner and the banner's click preview both look items up
	 * in this list by banner position.
	 */
	private List<String> bannerImages = new ArrayList<>();
	private ImageView iv3Dview;

	private TextView tvPrice;
	private LinearLayout layoutTag;
	private TextView tvProductName;
	private LinearLayout layoutProductType;
	private TextView tvProductType;
	private LinearLayout layoutProductAddress;
	private TextView tvProductAddress;
	private TextView tvProductDesc;
	private LinearLayout layoutProductDesc;

	private LinearLayout layoutShopping;


	/**
	 * Order matters: the layout is set before initTitleView and initView look up views, and
	 * initData2View runs last so the presenter callbacks find every view field already bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		mContext = this;
		initTitleView();
		initView();
		initData2View();
	}

	/**
	 * Configures the title bar fields inherited from BaseActivity; both the back button and the
	 * right cart icon are handled by this activity's onClick.
	 */
	private void initTitleView() {
		setTitleColor(getResources().getColor(R.color.colorTextWhite));
		ivRight.setImageResource(R.mipmap.shopping);
		tvTitle.setText("商品详情");
		tvTitle.setTextColor(getResources().getColor(R.color.colorTextBlack));
		isShowBack(true);
		btnBack.setOnClickListener(this);
		ivRight.setOnClickListener(this);
	}

	/**
	 * Binds the view fields and routes every click to onClick; the phone row is looked up only to
	 * attach its listener and is not kept as a field.
	 */
	private void initView() {
		banner = findViewById(R.id.banner);
		iv3Dview = findViewById(R.id.iv_three_view);
		tvPrice = findViewById(R.id.tv_product_detail_price);
		layoutTag = findViewById(R.id.layout_product_detail_tag);
		tvProductName = findViewById(R.id.tv_product_detail_name);
		layoutProductType = findViewById(R.id.layout_product_detail_type);
		tvProductType = findViewById(R.id.tv_product_detail_type);
		layoutProductAddress = findViewById(R.id.layout_product_detail_address);
		tvProductAddress = findViewById(R.id.tv_product_detail_address);
		layoutProductDesc = findViewById(R.id.layout_product_detail_desc);
		tvProductDesc = findViewById(R.id.tv_product_detail_desc);


		iv3Dview.setOnClickListener(this);
		findViewById(R.id.layout_phone).setOnClickListener(this);

		layoutShopping = findViewById(R.id.layout_shopping);
		layoutShopping.setOnClickListener(this);

		layoutProductType.setOnClickListener(this);
		layoutProductAddress.setOnClickListener(this);
	}

	/**
	 * Does nothing when the intent has no extras, so no loading view is shown and no request is
	 * sent; otherwise showLoading is paired with hideLoading in the productDetail callbacks.
	 */
	private void initData2View() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			pid = getIntent().getExtras().getInt("productId", -1);
			if (mProductDetailPresenter == null) {
				mProductDetailPresenter = new ProductDetailPresenter();
				mProductDetailPresenter.setProductDetailCallBack(this);
				mProductDetailPresenter.setProduct2ShoppingCallBack(this);
			}
			showLoading();
			mProductDetailPresenter.productDetailInfo(mContext, pid);
		}
	}

	/**
	 * Shows the 3D button only for a non-empty dynamic image URL, then appends each image URL to
	 * bannerImages in list order and binds the banner to that list.
	 */
	private void setProductBanner(ProductDetailBean mProductDetailBean) {
		// 默认隐藏
		iv3Dview.setVisibility(View.GONE);
		if (mProductDetailBean == null) {
			return;
		}
		// 3D图片，如果存在，显示按钮，列表为空，不显示...
		String dynamicImgUrl = mProductDetailBean.getDynamicImgUrl();
		// Only null and the exact empty string hide the button; a URL made of spaces still shows
		// it.
		if (dynamicImgUrl != null && !"".equals(dynamicImgUrl)) {
			iv3Dview.setVisibility(View.VISIBLE);
		}

		List<ProductImgeInfo> mProductImgeInfos = mProductDetailBean.getImgList();
		// Returns before setData when there are no images, after the 3D button's visibility has
		// already been decided.
		if (mProductImgeInfos == null || mProductImgeInfos.size() == 0) {
			return;
		}
		for (ProductImgeInfo mProductImgeInfo : mProductImgeInfos) {
			bannerImages.add(mProductImgeInfo.getImgUrl());
		}

		banner.setData(bannerImages, null);
		// The loader ignores the model argument and reads the URL from bannerImages at the same
		// position, so the list must keep the order given to setData.
		banner.loadImage(new XBanner.XBannerAdapter() {
			@Override
			public void loadBanner(XBanner banner, Object model, View view, int position) {
				ImageView imageView = (ImageView) view;
				// 显示数据原始尺寸
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// A radius of 0 with a margin of 0 leaves the corners square; the options then
				// center-crop and fall back to ic_placeholder if the load fails.
				MultiTransformation multi = new MultiTransformation<>(new RoundedCornersTransformation(0, 0));
				Glide.with(mContext)
						.load(bannerImages.get(position))
						.apply(RequestOptions.bitmapTransform(multi).error(R.drawable.ic_placeholder).centerCrop())
						.into(imageView);
			}
		});
		banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
			@Override
			public void onItemClick(XBanner banner, Object model, View view, int position) {
				// Opens the preview over the full image list, starting at the tapped image.
				PhotoPreview.show(mContext, bannerImages, position);
			}
		});
	}

	/**
	 * Fills the price, labels, name, default address and description. The first model in the list
	 * becomes the default selection, and its ModelInfo is stored as the tag of tvProductType for
	 * the cart click.
	 */
	private void setProductInfo(ProductDetailBean mProductDetailBean) {
		if (mProductDetailBean == null) {
			return;
		}
		String typeName = mProductDetailBean.getTypeName();
		String productName = mProductDetailBean.getProductName();
		List<LabelInfo> labelList = mProductDetailBean.getLabelList();
		List<ModelInfo> mModelInfos = mProductDetailBean.getModelList();

		String description = mProductDetailBean.getContext();

		if (mModelInfos != null && mModelInfos.size() > 0) {
			ModelInfo mModelInfo = mModelInfos.get(0);
			String modelName = mModelInfo.getModelName();
			double modelPrice = mModelInfo.getModelPrice();
			// The price is appended as a double, so a model price of 12.5 shows "¥ 12.5" and a
			// price of 12 shows "¥ 12.0".
			tvPrice.setText("¥ " + modelPrice);
			tvProductType.setText("已选择：" + modelName);
			tvPrice.setTag(mModelInfo);
			tvProductType.setTag(mModelInfo);
		}

		createProductTag(layoutTag, labelList);

		// Prefixes the type name unless it is blank or the literal text "null"; for example, type
		// "A" and name "B" show "A B".
		if (typeName != null && !"".equals(typeName.trim()) && !"null".equals(typeName.trim())) {
			productName = typeName + " " + productName;

		}
		tvProductName.setText(productName);


		// Shows the first saved address, the same one onActivityResult shows again after returning
		// from address management.
		UserInfo mUserInfo = getUserInfo();
		List<OrderAddress> mOrderAddresses = mUserInfo.getAddressList();
		if (mOrderAddresses != null && mOrderAddresses.size() > 0) {
			OrderAddress mOrderAddress = mOrderAddresses.get(0);
			showAddress(mOrderAddress);
		}

		// LinkMovementMethod makes the clickable spans created by HtmlText respond to taps, which
		// the image-click listener below depends on.
		tvProductDesc.setMovementMethod(LinkMovementMethod.getInstance());
		HtmlText.from(description)
				.setImageLoader(new HtmlImageLoader() {
					@Override
					public void loadImage(String url, final Callback callback) {
						// Loads each embedded image as a bitmap through Glide and passes it to
						// HtmlText's callback; a null bitmap and a Glide failure both report
						// onLoadFailed.
						Glide.with(mContext).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
								if (bitmap == null) {
									callback.onLoadFailed();
								} else {
									callback.onLoadComplete(bitmap);
								}
							}

							@Override
							public void onLoadFailed(@Nullable Drawable errorDrawable) {
								callback.onLoadFailed();
							}
						});
					}

					@Override
					public Drawable getDefaultDrawable() {
						return ContextCompat.getDrawable(mContext, R.drawable.ic_placeholder);
					}

					@Override
					public Drawable getErrorDrawable() {
						return ContextCompat.getDrawable(mContext, R.drawable.ic_placeholder_fail);
					}

					@Override
					public int getMaxWidth() {
						// Caps embedded image width at the screen width minus 60 pixels; on a
						// 1080-pixel-wide screen the limit is 1020.
						return getResources().getDisplayMetrics().widthPixels - 60;
					}

					@Override
					public boolean fitWidth() {
						return false;
					}
				})
				.setOnTagClickListener(new OnTagClickListener() {
					@Override
					public void onImageClick(Context context, List<String> imageList, int position) {
						// Previews the description's images, starting at the tapped one.
						PhotoPreview.show(mContext, imageList, position);
					}

					@Override
					public void onLinkClick(Context context, String url) {
					}
				})
				.into(tvProductDesc);
	}

	/**
	 * Ignores a null address. Unlike an address picked from the popup, this path sets no tag on
	 * tvProductAddress.
	 */
	private void showAddress(OrderAddress mOrderAddress) {
		if (mOrderAddress != null) {
			tvProductAddress.setText(mOrderAddress.getAddress());
		}
	}

	/**
	 * Adds one bordered TextView per label, looking only at the first three entries and skipping
	 * blank names. For example, names ["", "A", "B", "C"] show only A and B, because C sits at
	 * index 3.
	 */
	private void createProductTag(LinearLayout layoutTag, List<LabelInfo> labelList) {
		if (labelList == null || labelList.size() == 0) {
			return;
		}
		// Margins and padding set on these views are in raw pixels; only the text size is in dp.
		LinearLayout.LayoutParams tagLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tagLp.setMargins(0, 0, 8, 0);
		// Old labels are cleared only after the empty check, so an empty or null list leaves any
		// existing labels in place.
		layoutTag.removeAllViews();
		for (int i = 0; i < labelList.size(); i++) {
			// 每款商品最多显示3个标签
			if (i < 3) {
				LabelInfo mLabelInfo = labelList.get(i);
				String labelName = mLabelInfo.getLabelName();
				if (labelName == null || "".equals(labelName.trim())) {
					continue;
				}
				String labelColor = mLabelInfo.getLabelColor();
				TextView textView = new TextView(mContext);
				textView.setLayoutParams(tagLp);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
				textView.setText(labelName);
				// A null or malformed color makes parseColor throw. Because the parse runs before
				// setBackgroundResource, the label then keeps its default text color and has no
				// frame; the exception is only logged.
				try {
					int color = Color.parseColor(labelColor);
					textView.setTextColor(color);
					textView.setBackgroundResource(R.drawable.shape_empty_frame_blue_normal_corner);
					// mutate() gives this label its own copy of the drawable state, so changing
					// the stroke color does not recolor other views that use the same shape
					// resource.
					GradientDrawable background = (GradientDrawable) textView.getBackground().mutate();
					background.setStroke(1, Color.parseColor(labelColor));
				} catch (Exception e) {
					e.printStackTrace();
					Log.w(TAG, "颜色值错误，请后端检查颜色值是否正确传递");
				}
				textView.setPadding(14, 4, 14, 4);
				layoutTag.addView(textView);
			}
		}
	}


	/**
	 * Builds a new bottom sheet on every call. Picking a row updates the price and model text,
	 * stores the picked ModelInfo as the tag of tvProductType (which the cart click reads), and
	 * closes the sheet.
	 */
	public void showSelectProductTypeView(List<ModelInfo> productModelInfos) {
		if (productModelInfos == null || productModelInfos.size() == 0) {
			return;
		}

		/** 底部弹出 */
		final BottomSheetDialog dialog = new BottomSheetDialog(this);
		/* 获取视图 */
		View popModel = LayoutInflater.from(this).inflate(R.layout.pop_product_type, null);
		RecyclerView popModelRecyclerView = popModel.findViewById(R.id.pop_recycler_view);
		View popModelCancel = popModel.findViewById(R.id.tv_cancel);

		popModelCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		/* 初始化Recyclerview */
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		popModelRecyclerView.setLayoutManager(layoutManager);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// 分割线...
		popModelRecyclerView.addItemDecoration(new MyDecoration(0));
		ProductTypeAdapter mProductTypeAdapter = new ProductTypeAdapter(mContext, new ProductTypeAdapter.OnItemClickListener() {
			@Override
			public void OnClick(View v, int position) {
				// The adapter is filled from the same list, so the row position indexes straight
				// into productModelInfos.
				ModelInfo mModelInfo = productModelInfos.get(position);
				String modelName = mModelInfo.getModelName();
				double modelPrice = mModelInfo.getModelPrice();
				tvPrice.setText("¥ " + modelPrice);
				tvProductType.setText("已选择：" + modelName);
				tvProductType.setTag(mModelInfo);
				dialog.dismiss();
			}
		});
		mProductTypeAdapter.addAllData(productModelInfos);
		popModelRecyclerView.setAdapter(mProductTypeAdapter);

		/* 设置BottomSheetDialog.setContentView() */
		dialog.setContentView(popModel);

		/* 设置折叠时的高度 */
		View view = (View) popModel.getParent();
		BottomSheetBehavior behavior = BottomSheetBehavior.from(view);

		// Measuring with unspecified specs gives the content's natural height; using it as the
		// peek height opens the collapsed sheet tall enough for the whole list, as far as the
		// screen allows.
		popModel.measure(0, 0);
		behavior.setPeekHeight(popModel.getMeasuredHeight());
		// 对话框显示
		dialog.show();
	}

	/**
	 * Inflates the address popup, lists the given addresses, and shows the popup at the bottom
	 * with the window dimmed to half alpha. Picking an address shows its text, stores it as the
	 * tag of tvProductAddress, and dismisses the popup.
	 */
	public void showSelectProductAddressView(final List<OrderAddress> mOrderAddresses) {
		if (mOrderAddresses == null || mOrderAddresses.size() == 0) {
			return;
		}
		/* 初始化 PopupWindow */
		if (mProductTypeWindow == null) {
			productAddressView = LayoutInflater.from(this).inflate(R.layout.pop_product_address, null);
			mProductAddressWindow = new PopupWindow(productAddressView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			/* 设置监听 */
			RecyclerView popAddressRecyclerView = productAddressView.findViewById(R.id.pop_recycler_view);
			View popAddressCancel = productAddressView.findViewById(R.id.tv_cancel);

			popAddressCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mProductAddressWindow.dismiss();
				}
			});
			/* 设置PopupWindow的背景 */
			mProductAddressWindow.setBackgroundDrawable(new BitmapDrawable());
			/* 设置PopupWindow是否能响应外部点击事件 */
			mProductAddressWindow.setOutsideTouchable(true);
			/* 设置PopupWindow是否能响应点击事件 */
			mProductAddressWindow.setFocusable(true);
			/* 初始化Recyclerview */
			LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
			popAddressRecyclerView.setLayoutManager(layoutManager);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			// 分割线...
			popAddressRecyclerView.addItemDecoration(new MyDecoration(0));
			ProductAddressAdapter mProductAddressAdapter = new ProductAddressAdapter(mContext, new ProductAddressAdapter.OnItemClickListener() {
				@Override
				public void OnClick(View v, int position) {
					OrderAddress mOrderAddress = mOrderAddresses.get(position);
					String address = mOrderAddress.getAddress();
					tvProductAddress.setText(address);
					tvProductAddress.setTag(mOrderAddress);
					mProductAddressWindow.dismiss();
				}
			});
			mProductAddressAdapter.addAllData(mOrderAddresses);
			popAddressRecyclerView.setAdapter(mProductAddressAdapter);
		}
		mProductAddressWindow.showAtLocation(productAddressView, Gravity.BOTTOM, 0, 0);
		// 设置背景颜色
		backgroundAlpha(0.5f);
		// 设置消失监听器
		mProductAddressWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 恢复颜色
				backgroundAlpha(1f);
			}
		});
	}


	/**
	 * Does nothing without a HomeActivity alive; its fragment at SHOPPING_INDEX must be a
	 * ShoppingFragment. Any other type there fails the cast.
	 */
	private void notifyFragmentChangedData() {
		if (HomeActivity.instance == null || HomeActivity.instance.getFragment(HomeActivity.SHOPPING_INDEX) == null) {
			return;
		}
		ShoppingFragment fragment = (ShoppingFragment) HomeActivity.instance.getFragment(HomeActivity.SHOPPING_INDEX);
		(fragment).notifyRefreshShopping(1);
	}


	/**
	 * Passes the bean's dynamic image URL to VRAllShowActivity under "vrUrl"; it reads
	 * mProductDetailBean without a null check.
	 */
	private void jumpPageVR() {
		String dynamicImgUrl = mProductDetailBean.getDynamicImgUrl();
		Bundle mBundle = new Bundle();
		mBundle.putString("vrUrl", dynamicImgUrl);
		jumpPage(VRAllShowActivity.class, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, Const.TYPE_ACTIVITY_PRODUCT_DETAIL_VR, mBundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_back:
				finish();
				break;
			case R.id.iv_right:
				// The cart icon needs a login; otherwise it opens HomeActivity on the shopping
				// tab.
				if (!isLogin()) {
					jumpPage(LoginActivity.class, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, Const.TYPE_ACTIVITY_LOGIN, true);
					break;
				}
				Bundle mBundle = new Bundle();
				mBundle.putInt("tabPosition", Const.TYPE_FRAGMENT_SHOPPING);
				jumpPage(HomeActivity.class, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, Const.TYPE_FRAGMENT_SHOPPING, mBundle);
				break;
			case R.id.iv_three_view:
				// 预览VR需要存储权限
				if (ContextCompat.checkSelfPermission(getApplication(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					// Without the storage grant, this branch asks for it and stops; from this
					// click, jumpPageVR runs only when the permission is already held.
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
					break;
				}
				jumpPageVR();
				break;
			case R.id.layout_product_detail_type:
				// 商品型号选择...
				if (mProductDetailBean == null) {
					break;
				}
				List<ModelInfo> mModelInfos = mProductDetailBean.getModelList();
				if (mModelInfos == null || mModelInfos.size() == 0) {
					break;
				}
				showSelectProductTypeView(mModelInfos);
				break;
			case R.id.layout_product_detail_address:
				if (!isLogin()) {
					jumpPage(LoginActivity.class, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, Const.TYPE_ACTIVITY_LOGIN, true);
					break;
				}
				// 查看和修改收货地址...
				UserInfo mUserInfo = getUserInfo();
				// With no user or no saved address, the user is told to add an address and no page
				// opens.
				if (mUserInfo == null || mUserInfo.getAddressList() == null || mUserInfo.getAddressList().size() == 0) {
					Toast.makeText(mContext, "没有收货地址，请先添加收货地址", Toast.LENGTH_SHORT).show();
					break;
				}
				// 修改地址
				List<OrderAddress> mOrderAddresses = mUserInfo.getAddressList();
				if (mOrderAddresses != null && mOrderAddresses.size() > 0) {
					OrderAddress mOrderAddress = mOrderAddresses.get(0);
					Bundle mAddressBundle = new Bundle();
					// The first saved address is handed to AddressManagerActivity as the entry to
					// edit.
					mAddressBundle.putSerializable(Const.ADDRESS_EDIT_KEY, mOrderAddress);
					// The request code must match onActivityResult, which shows the first address
					// again on return.
					jumpPage(AddressManagerActivity.class, 10, Const.TYPE_ACTIVITY_ADDRESS, Const.REQUEST_ADDRESS_MANAGER_INFO, mAddressBundle);
					break;
				}
				break;
			case R.id.layout_phone:
				// The service phone string is split on commas, one row per piece; a string holding
				// two comma-separated numbers gives two rows.
				String[] phones = getConsumerTels().split(",");
				show(phones);
				break;
			case R.id.layout_shopping:
				if (!isLogin()) {
					jumpPage(LoginActivity.class, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, Const.TYPE_ACTIVITY_LOGIN, true);
					break;
				}
				if (mProductDetailBean == null) {
					break;
				}
				// Loading is shown before the tag check, so the failure branch below must hide it
				// again.
				showLoading();
				// Holds the first model set in setProductInfo, or the last one picked in the
				// bottom sheet. With an empty model list no tag is ever set, so this branch stops
				// the add.
				Object tag = tvProductType.getTag();
				if (tag == null || !(tag instanceof ModelInfo)) {
					hideLoading();
					Toast.makeText(mContext, "参数错误...", Toast.LENGTH_SHORT).show();
					break;
				}
				ModelInfo mModelInfo = (ModelInfo) tag;
				Integer mProductId = mProductDetailBean.getProductId();
				Integer mModelId = mModelInfo.getModelId();
				// Always adds a quantity of one for the selected model; the presenter's callbacks
				// hide the loading view and report the result.
				Integer mNumber = 1;
				mProductDetailPresenter.product2Shopping(mContext, mModelId, mProductId, mNumber, null);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts to the address-manager request code whatever the result code is, so the first
		// saved address is shown again even when the user backs out.
		if (requestCode == Const.REQUEST_ADDRESS_MANAGER_INFO) {
			UserInfo mUserInfo = getUserInfo();
			if (mUserInfo != null && mUserInfo.getAddressList() != null && mUserInfo.getAddressList().size() != 0) {
				OrderAddress mOrderAddress = mUserInfo.getAddressList().get(0);
				showAddress(mOrderAddress);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only the first grant result is checked; any other request code is ignored here.
		if (requestCode == Const.WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				jumpPageVR();
			} else {
				Toast.makeText(this, "您拒绝了存储权限，无法预览VR", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void productDetailSuccess(ProductDetailBean mProductDetailBean) {
		hideLoading();
		this.mProductDetailBean = mProductDetailBean;
		setProductBanner(mProductDetailBean);
		setProductInfo(mProductDetailBean);
	}

	@Override
	public void productDetailFail(String message) {
		hideLoading();
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void productDetailError(int errorCode) {
		// An error code only clears the loading view; no message is shown.
		hideLoading();
	}


	@Override
	public void product2ShoppingSuccess() {
		hideLoading();
		Toast.makeText(mContext, "已添加到购物车", Toast.LENGTH_SHORT).show();
		// After the toast, asks the shopping fragment in HomeActivity to refresh so the new item
		// appears.
		notifyFragmentChangedData();
	}

	@Override
	public void product2ShoppingFail(String message) {
		hideLoading();
		Toast.makeText(mContext, "添加购物车失败...", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void product2ShoppingError(int errorCode) {
		hideLoading();
		Toast.makeText(mContext, "添加购物车失败...", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds a bottom dialog with one tappable row per phone number, and a 1-pixel gray divider
	 * between rows but not after the last; three numbers give three rows and two dividers. Tapping
	 * a row passes its text to callPhoneAction.
	 */
	public void show(final String[] items) {
		final Dialog dlg = new Dialog(mContext, R.style.ActionSheetDialogStyle);
		LinearLayout layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 500);
		layout.setBackgroundColor(Color.WHITE);
		layout.setOrientation(LinearLayout.VERTICAL);
		ScrollView sView = new ScrollView(mContext);
		sView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The row container is added with a fixed height of 500 pixels, and each row is 100 pixels
		// tall; both values are raw pixels.
		sView.addView(layout, lParams);
		//创建选项
		LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 100);
		for (int i = 0; i < items.length; i++) {
			TextView phoneOption = new TextView(mContext);
			phoneOption.setText(items[i]);
			phoneOption.setTextColor(Color.BLACK);
			phoneOption.setGravity(Gravity.CENTER);
			layout.addView(phoneOption, textLp);
			if (i < items.length - 1) {
				View line = new View(mContext);
				ViewGroup.LayoutParams lineLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
				line.setBackgroundColor(Color.GRAY);
				layout.addView(line, lineLP);
			}
			phoneOption.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v instanceof TextView) {
						TextView textView = (TextView) v;
						String phone = textView.getText().toString();
						callPhoneAction(phone);
					}
				}
			});


		}

		// The window is anchored to the bottom at full width, so the dialog appears as an action
		// sheet across the screen.
		dlg.setContentView(sView);
		//获取对话框的窗口window
		Window window = dlg.getWindow();
		//设置dialog的位置在底部
		window.setGravity(Gravity.BOTTOM);
		//获取window的属性，可修改大小、位置等
		WindowManager.LayoutParams lp = window.getAttributes();
		//设置宽度为全宽
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// 高度自适应
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		dlg.show();
	}

}
