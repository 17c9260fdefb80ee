/*
 * Shows a form for adding or editing one record kept in NoteDatabase, and saves it with a computed
 * due date. When the launching intent has extras, the record with the "objectid" extra is loaded
 * and its values fill the fields. Otherwise default labels are set. Option sheets and a date
 * picker keep the user's choices in string fields and in static date fields, which the nested
 * DatePickerFragment shares with the activity. On save, the chosen date is moved forward by the
 * type's months and back by a day count built from the interval, count, length, offset and status,
 * then the record is inserted or updated. A banner ad is loaded unless the user is an admin.
 */
package com.lannetec.sfksyr.f;

import model.Friend;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.countdown.RangeInputFilter;
import app.countdown.TextArrays;

import app.notes.NoteDatabase;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.SocialDialogs;
import app.ui.StatusBarHelper;
import app.ui.StatusListener;
import app.ui.UiHelper;
import app.ui.WindowInsetsHelper;
import app.ui.WindowSizeHelper;

import com.lannetec.app.R;
import com.lannetec.sfksyr.unit.PremiumAct;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class f_mai2 extends androidx.appcompat.app.AppCompatActivity {

	Context context;
	ImageView backButton;
	TextView titleView;
	TextView infoView;
	LinearLayout container;
	EditText countField;
	EditText nameField;
	EditText lengthField;
	EditText offsetField;
	EditText noteField;
	Button saveButton;
	/**
	 * Static so the static DatePickerFragment can write the picked date into the label; only one
	 * form instance can own it at a time.
	 */
	static TextView dateView;
	TextView typeView;
	TextView statusView;
	TextView startView;
	TextView endView;
	TextView intervalView;
	String userId;
	Bundle extras;
	Friend friend;
	/**
	 * selectedDate and dateMillis are static and shared with DatePickerFragment; save reads
	 * dateMillis as a flag (zero means no date picked) and selectedDate as the date itself.
	 */
	static Date selectedDate;
	static long dateMillis;
	String[] statusOptions;
	String typeValue;
	String statusValue;
	String startValue;
	String endValue;
	String intervalValue;
	String[] typeOptions;
	String[] intervalOptions;
	com.google.android.gms.ads.AdView adView;
	FrameLayout adContainer;
	LinearLayout rootLayout;
	boolean darkTheme;
	
	/**
	 * These working values are overwritten on every save click and kept between clicks;
	 * periodMonths starts at 6, the same as the semiannual default.
	 */
	int count = 0;
	int balance = 0;
	int extraDays = 0;
	int lengthValue = 0;
	int resultDays;
	int periodMonths = 6;

	/** Samsung Legacy Workaround: Returns true if running on Samsung devices with API 22 or lower. */
	private static boolean isLegacySamsung() {
		final boolean isSamsung = Build.MANUFACTURER.equalsIgnoreCase("samsung");
		return isSamsung && isLegacyApi();
	}

	/** Samsung Legacy Workaround: Returns true if the current API level is 22 or lower. */
	private static boolean isLegacyApi() {
		return Build.VERSION.SDK_INT <= 22;
	}

	/** Samsung Legacy Workaround: Returns true if the workaround should be applied. */
	static boolean needsDialogWorkaround() {
		return isLegacySamsung();
	}

	/**
	 * Builds an adaptive banner and places it in adContainer only once it loads; load failure or
	 * closing swaps in a placeholder that opens PremiumAct. Any exception while setting up is
	 * printed and ignored, so the screen still opens without an ad.
	 */
	private void loadAd(final Context context) {
		try {
			adView = new com.google.android.gms.ads.AdView(context);
			adView.setAdUnitId(context.getResources().getString(R.string.banner_ad_recordedit));
			adView.setAdSize(WindowSizeHelper.buildWindowSize(context));
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
			// With no navigation bar the banner sits flush at the bottom; otherwise it gets a 5 dp
			// gap above the bar.
			if (UiHelper.navigationBarHeight(context) == 0) {
				layoutParams.bottomMargin = 0;
			} else {
				layoutParams.bottomMargin = UiHelper.dpToPx(context, 5);
			}
			adContainer.setLayoutParams(layoutParams);

			// The placeholder opens PremiumAct. It replaces the banner in onAdClosed and
			// onAdFailedToLoad, and only onAdLoaded puts adView into the container.
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View adPlaceholder = inflater.inflate(R.layout.layout_ad_online, null);
			adPlaceholder.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					Intent intent = new Intent(context, PremiumAct.class);
					startActivity(intent);
				}
			});

			// The listener is attached after loadAd is called, so it only sees callbacks delivered
			// after this point.
			adView.loadAd(WindowSizeHelper.defaultConfig());
			adView.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					adContainer.removeAllViews();
					adContainer.addView(adPlaceholder);
				}

				@Override
				public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
					super.onAdFailedToLoad(error);
					adContainer.removeAllViews();
					adContainer.addView(adPlaceholder);
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adContainer.removeAllViews();
					adContainer.addView(adView);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Lets the layout draw behind the system bars; the inset padding applied after
		// setContentView keeps the content clear of the bottom bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			getWindow().setDecorFitsSystemWindows(false);
		} else {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		darkTheme = AppHelper.isDarkMode(this);
		// The theme must be set before super.onCreate and setContentView so the inflated views
		// pick it up.
		setTheme(darkTheme ? R.style.AppTheme : R.style.AppThemeLight);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);	  
		context = this;
		WindowInsetsHelper.applyBottomInsetPadding(this, R.id.main_layout);
		Bundle extras = getIntent().getExtras();
		this.extras = extras;
		final int statusColor = Color.parseColor("#0F000000");
		StatusBarHelper.setStatusBarColor(this, statusColor, !darkTheme);
		StatusBarHelper.setNavigationBarColor(this, darkTheme ? getResources().getColor(R.color.colorBackgroundPrimary) : getResources().getColor(R.color.colorBackgroundSecondary), !darkTheme);
		rootLayout = findViewById(R.id.form_layout);
		container = findViewById(R.id.record_content);
		backButton = findViewById(R.id.back_button);
		titleView = findViewById(R.id.record_title);
		infoView = findViewById(R.id.info_link);
		countField = findViewById(R.id.count_field);
		nameField = findViewById(R.id.name_field);
		lengthField = findViewById(R.id.length_field);
		offsetField = findViewById(R.id.offset_field);
		noteField = findViewById(R.id.note_field);
		saveButton = findViewById(R.id.save_button);
		dateView = findViewById(R.id.date_button);
		typeView = findViewById(R.id.type_button);
		statusView = findViewById(R.id.status_button);
		startView = findViewById(R.id.start_button);
		endView = findViewById(R.id.end_button);
		intervalView = findViewById(R.id.interval_button);
		adContainer = findViewById(R.id.banner_ad);
		rootLayout.setVisibility(View.VISIBLE);
		final int containerPadding = UiHelper.dpToPx(context, 10);
		dateView.setTextColor(Color.WHITE);
		final int topInset = UiHelper.statusBarHeight(context);
		if (container != null) {
			final int baseBottom = containerPadding * 2;
			final int insetBottom = topInset;
			// Top padding is the status bar height times 1.7, truncated: a 24 px bar gives 40 px.
			// Bottom padding is twice the 10 dp side padding.
			container.setPadding(containerPadding, (int) (insetBottom * 1.7F), containerPadding, baseBottom);
		}
		backButton.setOnClickListener(new DebouncedClickListener() {
            @Override public void onDebouncedClick(View v) { finish(); }
        });
		statusOptions = new String[] {
			getResources().getString(R.string.status_normal),
			getResources().getString(R.string.status_used),
			getResources().getString(R.string.status_vacation),
			getResources().getString(R.string.status_hospitalized),
			getResources().getString(R.string.status_incarcerated),
			getResources().getString(R.string.status_evicted)
		};
		typeOptions = new String[] {
			getResources().getString(R.string.short_half),
			getResources().getString(R.string.short_quintuple),
			getResources().getString(R.string.short_quadruple),
			getResources().getString(R.string.short_annual),
			getResources().getString(R.string.short_triple),
			getResources().getString(R.string.short_biannual),
			getResources().getString(R.string.short_monthly)
		};
		intervalOptions = new String[] {
			getResources().getString(R.string.int_semiannual),
			getResources().getString(R.string.int_annual),
			getResources().getString(R.string.int_biannual),
			getResources().getString(R.string.int_triennial),
			getResources().getString(R.string.int_monthly)
		};
		userId = AppHelper.getAndroidId(this);
		// Count, length and offset get RangeInputFilter with bounds 0 to 50, 0 to 365 and 0 to 90;
		// the save handler still falls back to 0 when the text does not parse, for example when it
		// is empty.
		countField.setFilters(new InputFilter[]{new RangeInputFilter("0","50")});
		lengthField.setFilters(new InputFilter[]{new RangeInputFilter("0","365")});
		offsetField.setFilters(new InputFilter[]{new RangeInputFilter("0","90")});
		countField.setText(String.valueOf(0));
		lengthField.setText(String.valueOf(0));
		infoView.setOnClickListener(new DebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                final int textColor = darkTheme ? R.color.colorInfoDark : R.color.colorInfoLight;
                SocialDialogs.showMessageSheet(f_mai2.this, getResources().getString(R.string.edit_how_to_title),
                        textColor, getResources().getString(R.string.edit_how_to_info), "", 0, null);
            }
        });

		// Extras present means edit mode; the same extras field later decides between updateFriend
		// and insertFriend.
		if (extras != null) {
			NoteDatabase dataBase = new NoteDatabase(this);
			dataBase.openDatabase();
			friend = dataBase.getFriend(extras.getString("objectid"));
			dataBase.closeDatabase();
			String name = friend.getName();
			String startDate = (friend.getPlaceName() != null) ? friend.getPlaceName() : getResources().getString(R.string.no_data_selected);
			String endDate = (friend.getHometown() != null) ? friend.getHometown() : getResources().getString(R.string.no_data_selected);
			String status = (friend.getStatus() != null) ? friend.getStatus() : getResources().getString(R.string.status_normal);
			String count = friend.getCount();
			String length = friend.getLength();
			String offset = friend.getOffset();
			// A missing type is read as "6", which maps to the half label, the same default add
			// mode uses.
			int type = Integer.parseInt((friend.getType() != null ) ? friend.getType() : "6" );
			String note = friend.getNote();
			dateMillis = friend.getDateMillis();
			String interval = (friend.getInterval() != null ) ? friend.getInterval() : getResources().getString(R.string.int_semiannual);
			intervalValue = interval;

			if ((name != null) && (!name.isEmpty())) {
				nameField.setText(name);
			}
			if ((count != null) && (!count.isEmpty())) {
				countField.setText(count);
			}
			if ((length != null) && (!length.isEmpty())) {
				lengthField.setText(length);
			}
			if ((offset != null) && (!offset.isEmpty())) {
				offsetField.setText(offset);
			} else {
				offsetField.setText(String.valueOf(0));
			}
			if ((note != null) && (!note.isEmpty())) {
				noteField.setText(note);
			}
			// Stored type is a month count mapped back to its label: 18 quintuple, 15 quadruple, 9
			// triple, 6 half, 3 biannual, 1 monthly, and 12 falls through to annual. Any other
			// number leaves typeValue and the label unset.
			if ((type == 18) || (type == 15) || (type == 12) || (type == 6) || (type == 9) || (type == 3) || (type == 1)) {
				typeValue = (type == 18) ? getResources().getString(R.string.short_quintuple) :
							(type == 15) ? getResources().getString(R.string.short_quadruple) :
							(type == 9) ? getResources().getString(R.string.short_triple) :
							(type == 6) ? getResources().getString(R.string.short_half) :
							(type == 3) ? getResources().getString(R.string.short_biannual) :
							(type == 1) ? getResources().getString(R.string.short_monthly) : getResources().getString(R.string.short_annual);
				typeView.setText(typeValue);
			}
			intervalView.setText(intervalValue);
			if ((status != null) && (!status.isEmpty())) {
				statusValue = status;
				statusView.setText(status);
			}
			if ((startDate != null) && (!startDate.isEmpty())) {
				startValue = startDate;
				startView.setText(startDate);
			}
			if ((endDate != null) && (!endDate.isEmpty())) {
				endValue = endDate;
				endView.setText(endDate);
			}
			// Zero means the record has no date, so the date label and selectedDate are left as
			// they are.
			if (dateMillis != 0) {
				SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
				dateView.setText(formatter.format(new Date(dateMillis)));
				selectedDate = new Date(dateMillis);
			}
			titleView.setText(getResources().getString(R.string.edit_subject));
		} else {
			titleView.setText(getResources().getString(R.string.add_subject));
			statusValue = getResources().getString(R.string.status_normal);
			startValue = getResources().getString(R.string.no_data_selected);
			endValue = getResources().getString(R.string.no_data_selected);
			intervalValue = getResources().getString(R.string.int_semiannual);
			typeValue = getResources().getString(R.string.short_half);
		}

		if (!AppHelper.isAdmin(context)) {
			adContainer.setVisibility(View.VISIBLE);
			loadAd(context);
		} else {
			adContainer.setVisibility(View.GONE);
		}
		dateView.setOnClickListener(new DebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                // The picker reads dateMillis to open on the current date and writes the choice
                // back into the static fields and dateView.
                androidx.fragment.app.DialogFragment picker = new DatePickerFragment();
                picker.show(getSupportFragmentManager(), "Date Picker");
            }
        });
		typeView.setOnClickListener(new DebouncedClickListener() {
			@Override public void onDebouncedClick(View v) {
				// Each option sheet stores the chosen display string; the save handler maps these
				// strings back to numbers by comparing them with the same resource strings.
				SocialDialogs.showOptionSheet(context, getResources().getString(R.string.calc_type_title),
						darkTheme ? R.color.colorAccent : R.color.colorPrimary, null,
						typeOptions, 0, typeValue, value -> {
							typeValue = value;
							typeView.setText(value);
						});
			}
		});
		statusView.setOnClickListener(new DebouncedClickListener() {
			@Override public void onDebouncedClick(View v) {
				SocialDialogs.showOptionSheet(context, getResources().getString(R.string.edit_status_label),
						darkTheme ? R.color.colorAccent : R.color.colorPrimary, null,
						statusOptions, 0, statusValue, value -> {
							statusValue = value;
							statusView.setText(value);
						});
			}
		});
		startView.setOnClickListener(new DebouncedClickListener() {
			@Override public void onDebouncedClick(View v) {
				SocialDialogs.showOptionSheet(context, getResources().getString(R.string.start_date),
						darkTheme ? R.color.colorAccent : R.color.colorPrimary, null,
						TextArrays.getTopicNames(context), 0, startValue, value -> {
							startValue = value;
							startView.setText(value);
						});
			}
		});
		endView.setOnClickListener(new DebouncedClickListener() {
			@Override public void onDebouncedClick(View v) {
				SocialDialogs.showOptionSheet(context, getResources().getString(R.string.end_date),
						darkTheme ? R.color.colorAccent : R.color.colorPrimary, null,
						TextArrays.getTopicShortNames(context), 0, endValue, value -> {
							endValue = value;
							endView.setText(value);
						});
			}
		});
		intervalView.setOnClickListener(new DebouncedClickListener() {
			@Override public void onDebouncedClick(View v) {
				SocialDialogs.showOptionSheet(context, getResources().getString(R.string.calendar_menu_interval),
						darkTheme ? R.color.colorAccent : R.color.colorPrimary, null,
						intervalOptions, 0, intervalValue, value -> {
							intervalValue = value;
							intervalView.setText(value);
						});
			}
		});					
		saveButton.setOnClickListener(new DebouncedClickListener() {
			@Override public void onDebouncedClick(View v) {
				final String countValue = countField.getText().toString().trim();
				final String name = nameField.getText().toString().trim();
				final String lengthValueRaw = lengthField.getText().toString().trim();
				final String offsetValueRaw = offsetField.getText().toString().trim();
				final String note = noteField.getText().toString().trim();
			
				// Trimming means a name of only spaces is also rejected; toString never returns
				// null, so the check that matters is isEmpty.
				if ((name == null) || (name.isEmpty())) {
					AppHelper.showAlertMessage(f_mai2.this, getResources().getString(R.string.alert_name_blank));
					return;
				}
				// Zero means no date was picked or loaded, and save stops with a message instead
				// of reading selectedDate.
				if (dateMillis != 0) {
					try {
						count = Integer.parseInt(countValue);
					} catch (NumberFormatException nfe) {
						count = 0;
					}
					// Interval label to months: monthly 1, annual 12, biannual 18, triennial 24,
					// and semiannual or any other label 6.
					periodMonths = (intervalValue.equals(getResources().getString(R.string.int_monthly))) ? 1 : (intervalValue.equals(getResources().getString(R.string.int_annual))) ? 12 : (intervalValue.equals(getResources().getString(R.string.int_biannual))) ? 18 : (intervalValue.equals(getResources().getString(R.string.int_triennial))) ? 24 : 6;
					// Interval length minus the entered count, before the status adjustment
					final int baseDays = periodMonths - count;
					try {
						// Both balance and lengthValue are parsed from the length field; balance
						// is then reduced by the offset while lengthValue keeps the raw number to
						// store.
						balance = Integer.parseInt(lengthValueRaw);
					} catch (NumberFormatException nfe) {
						balance = 0;
					}
					try {
						lengthValue = Integer.parseInt(lengthValueRaw);
					} catch (NumberFormatException nfe) {
						lengthValue = 0;
					}
					// An empty offset leaves balance equal to the length.
					if ((offsetValueRaw != null) && (!offsetValueRaw.isEmpty())) {
						try {
							extraDays = Integer.parseInt(offsetValueRaw);
						} catch (NumberFormatException nfe) {
							extraDays = 0;
						}
						balance = balance - extraDays;
					}
					// Status adds 1 for normal, 2 for vacation, 3 for incarcerated and 0 for the
					// other options. Example: semiannual (6), count 2, length 10, offset 3 gives
					// baseDays 4, balance 7, and for normal status 4 + 1 - 7 = -2.
					if (statusValue.equals(getResources().getString(R.string.status_normal))) {
						resultDays = baseDays + 1 - balance;
					} else if (statusValue.equals(getResources().getString(R.string.status_vacation))) {
						resultDays = baseDays + 2 - balance;
					} else if (statusValue.equals(getResources().getString(R.string.status_incarcerated))) {
						resultDays = baseDays + 3 - balance;
					} else {
						resultDays = baseDays - balance;
					}
					SimpleDateFormat sdf = new SimpleDateFormat ("dd-MM-yyyy", Locale.getDefault());
					Calendar c = Calendar.getInstance();  
					// The due date is built from selectedDate, the type's month count is added,
					// then resultDays is subtracted.
					c.setTime(selectedDate);
					// Convert to intended next date
					if (typeValue.equals(getResources().getString(R.string.short_quintuple))) {
						c.add(Calendar.MONTH, 18);
					} else if (typeValue.equals(getResources().getString(R.string.short_quadruple))) {
						c.add(Calendar.MONTH, 15);
					} else if (typeValue.equals(getResources().getString(R.string.short_triple))) {
						c.add(Calendar.MONTH, 9);
					} else if (typeValue.equals(getResources().getString(R.string.short_half))) {
						c.add(Calendar.MONTH, 6);
					} else if (typeValue.equals(getResources().getString(R.string.short_biannual))) {
						c.add(Calendar.MONTH, 3);
					} else if (typeValue.equals(getResources().getString(R.string.short_monthly))) {
						c.add(Calendar.MONTH, 1);
					} else {
						c.add(Calendar.MONTH, 12);
					}

					// Subtracting a negative resultDays moves the date later: with type half, 10
					// January becomes 10 July, and resultDays -2 makes it 12 July.
					c.add(Calendar.DAY_OF_MONTH, -resultDays);
					// Unlike the Calendar block above, where unmatched labels add 12 months, here
					// an unmatched label maps to 6; annual is matched explicitly here and stored
					// as 12.
					final int typeMonthCount = (typeValue.equals(getResources().getString(R.string.short_quintuple))) ? 18 : (typeValue.equals(getResources().getString(R.string.short_quadruple))) ? 15 : (typeValue.equals(getResources().getString(R.string.short_triple))) ? 9 : (typeValue.equals(getResources().getString(R.string.short_annual))) ? 12 : (typeValue.equals(getResources().getString(R.string.short_biannual))) ? 3 : (typeValue.equals(getResources().getString(R.string.short_monthly))) ? 1 : 6;
					final String typeMonths = String.valueOf(typeMonthCount);
					// An empty note is stored as "-"; the note is already trimmed, so it is never
					// null.
					final String noteSave = (note != null && note.isEmpty()) ? "-" : note;
					// Add mode inserts a new row; edit mode updates the row named by the
					// "objectid" extra.
					if (extras == null) {
						final NoteDatabase dataBase = new NoteDatabase(getApplicationContext());
						dataBase.openDatabase();
						final String countText = String.valueOf(count);
						final String lengthText = String.valueOf(lengthValue);
						// The database stays open until the callback runs, and each branch of the
						// callback closes it.
						dataBase.insertFriend(name, typeMonths, countText, statusValue, lengthText, startValue, endValue, sdf.format(selectedDate), dateMillis, c.getTimeInMillis(), String.valueOf(extraDays), intervalValue, noteSave, "", new StatusListener() {
							@Override public void onResult(String status) {
								dataBase.closeDatabase();							  
								AppHelper.showInfoMessage(f_mai2.this, getResources().getString(R.string.alert_data_saved));
								// Going back one second later leaves the saved message on screen
								// before the form closes.
								new Handler().postDelayed(f_mai2.this::onBackPressed, 1000);
							}
							@Override public void onFailure(String error) {
								AppHelper.showAlertMessage(f_mai2.this, getResources().getString(R.string.alert_data_not_updated));
								dataBase.closeDatabase();
							}
						});
					} else {
						String notificationId = extras.getString("objectid");
						final NoteDatabase dataBase = new NoteDatabase(getApplicationContext());
						dataBase.openDatabase();
						final String countText = String.valueOf(count);
						final String lengthText = String.valueOf(lengthValue);
						// Edit mode formats the date from dateMillis, which holds the same instant
						// as selectedDate once a date is picked or loaded.
						dataBase.updateFriend(notificationId, name, typeMonths, countText, statusValue, lengthText, startValue, endValue, sdf.format(new Date(dateMillis)), dateMillis, c.getTimeInMillis(), String.valueOf(extraDays), intervalValue, noteSave, new StatusListener() {
							@Override public void onResult(String status) {
								dataBase.closeDatabase();
								AppHelper.showInfoMessage(f_mai2.this, getResources().getString(R.string.alert_data_updated));
								new Handler().postDelayed(f_mai2.this::onBackPressed, 1000);
							}
							@Override public void onFailure(String error) {
								AppHelper.showAlertMessage(f_mai2.this, getResources().getString(R.string.alert_data_not_updated));
								dataBase.closeDatabase();													  
							}
						});
					}
				} else {
					AppHelper.showAlertMessage(f_mai2.this, getResources().getString(R.string.alert_date_blank));
				}
			}
		});
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dateMillis is static, so it is cleared here; otherwise the next form opened would start
		// with this form's date and pass the save check.
		dateMillis = 0;
		if (adView != null) adView.destroy();
	}

	@Override
	public void onPause() {
		// The ad is paused before super.onPause and resumed after super.onResume.
		if (adView != null) adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) adView.resume();
		// The back arrow is tinted on every resume with a color that contrasts with the current
		// theme, using SRC_ATOP so the drawable's shape is kept.
		if (backButton != null && backButton.getDrawable() != null) {
			final int color = darkTheme ? R.color.colorBackgroundSecondary : R.color.colorBackgroundPrimary;
			backButton.getDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP);
		}
	}
	
	/**
	 * Date dialog that shares the activity's static date fields: it opens on dateMillis and writes
	 * the chosen day back to selectedDate, dateMillis and dateView.
	 */
	public static class DatePickerFragment extends androidx.fragment.app.DialogFragment implements DatePickerDialog.OnDateSetListener {
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar c = Calendar.getInstance();
			// With no date yet, the dialog opens on today.
			long dm = dateMillis;
			if (dm != 0) {
				c.setTimeInMillis(dm);
			}
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			Context context = getActivity();
			// On devices where needsDialogWorkaround is true, the activity is wrapped in a date
			// picker style theme before the dialog is built.
			Context dialogContext = f_mai2.needsDialogWorkaround()
				? new androidx.appcompat.view.ContextThemeWrapper(getActivity(),
					AppHelper.isDarkMode(context)
						? R.style.DarkDatePickerStyle
						: R.style.DatePickerStyle)
				: context;
			DatePickerDialog datePickerDialog = new DatePickerDialog(dialogContext,
				AppHelper.isDarkMode(dialogContext)
					? R.style.DarkDatePickerStyle
					: R.style.DatePickerStyle,
				this,
				year, month, day);
			return datePickerDialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			SimpleDateFormat formatter = new SimpleDateFormat ("dd MMMM yyyy", Locale.getDefault());
			// The Date constructor takes years since 1900 and a zero-based month, which matches
			// DatePicker's month, and gives local midnight of the chosen day.
			selectedDate = new Date(year - 1900, month, day, 0, 0, 0);
			dateMillis = selectedDate.getTime();
			dateView.setText(formatter.format(selectedDate));             
		}
	}
}
