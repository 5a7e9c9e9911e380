/*
 * A two-column province and city picker backed by local data from ReadFromLocalUtils. The
 * constructors load the province names. onFinishInflate inflates the layout, fills both
 * ScrollerNumberPickers and attaches listeners, so the getters work only after inflation. When a
 * province selection ends on a new index, the city list is reloaded for that province. Each
 * finished selection that passes its checks posts REFRESH_VIEW, and the handler tells the
 * OnSelectingListener. The id getters look the chosen city up again by its name.
 */
package com.peltevex.android.lib.commons.view.citypick;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.CityInfo;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;

import java.util.ArrayList;

public class CityPicker extends LinearLayout {

	private String city_code_string;

	private final String DEFUALT_PROVINCE = "北京";

	private ScrollerNumberPicker provincePicker;
	private ScrollerNumberPicker cityPicker;

	private OnSelectingListener onSelectingListener;

	/**
	 * Last index seen in each column; starting at -1 makes the first finished selection count as a
	 * change.
	 */
	private int tempProvinceIndex = -1;
	private int temCityIndex = -1;

	private ArrayList<String> mProvinceList = new ArrayList<String>();

	private static final int REFRESH_VIEW = 0x001;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if (onSelectingListener != null){
					onSelectingListener.selected(true);
				}
				break;
			default:
				break;
			}
		}
	};

	public CityPicker(Context context) {
		super(context);
		getAreaInfo(context);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		getAreaInfo(context);
	}

	private void getAreaInfo(Context contex) {
		mProvinceList = ReadFromLocalUtils.getProvinces(contex);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.view_city_picker,
				this);

		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);

		provincePicker.setData(mProvinceList);
		// The city column starts with the cities of DEFUALT_PROVINCE at index 1, not with the
		// cities of province index 0.
		provincePicker.setDefault(0);
		cityPicker.setData(ReadFromLocalUtils.getCitys(getContext(), DEFUALT_PROVINCE));
		cityPicker.setDefault(1);

		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {

				// Null or empty text ends the callback before tempProvinceIndex changes or the
				// listener is told.
				if(text == null || text.equals("")) {
					return;
				}

				if(tempProvinceIndex != id){    //如果改变省份

					// If the city column has no selected text, the reload is skipped and the new
					// index is not stored, so the next endSelect on this province tries again.
					String selectDay = cityPicker.getSelectedText();
					if(selectDay == null || selectDay.equals("")) {
						return;
					}

					ArrayList<String> cities = ReadFromLocalUtils.getCitys(getContext(), mProvinceList.get(id));

					cityPicker.setData(cities);
					// Index 1 when the province has two or more cities, otherwise index 0; for
					// example, a list with one city selects its only entry.
					if(cities.size() > 1){
						cityPicker.setDefault(1);
					}
					else {
						cityPicker.setDefault(0);
					}

					int lastDays = Integer.valueOf(provincePicker.getListSize());
					if (id > lastDays) {
						provincePicker.setDefault(lastDays -1 );
					}
				}
				tempProvinceIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});

		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				if(text == null || text.equals("")) {
					return;
				}

				// A changed city index is stored only when the province column also has selected
				// text; an unchanged index skips that check.
				if(temCityIndex != id){

					String selectDay = provincePicker.getSelectedText();
					if(selectDay == null || selectDay.equals("")) {
						return;
					}

					int lastChina = Integer.valueOf(cityPicker.getListSize());
					if (id > lastChina) {
						cityPicker.setDefault(lastChina -1 );
					}
				}
				temCityIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public String getCity_code_string()
	{
		return city_code_string;
	}

	public String getDetailArea() {
		String detailArea = new StringBuilder()
				.append(provincePicker.getSelectedText()).append(" ")
				.append(cityPicker.getSelectedText()).toString();
		return detailArea;
	}

	public String getDetailProvince() {
		String detailArea = provincePicker.getSelectedText();
		return detailArea;
	}

	public String getDetailCity() {
		String detailArea = cityPicker.getSelectedText();
		return detailArea;
	}

	public String getState_id()
	{
		CityInfo city = ReadFromLocalUtils.getCity(getContext(),getDetailCity());
		// Both id getters look the city up by its shown name and turn the number into a decimal
		// string by concatenation.
		return "" + city.getState_code();
	}

	public String getCity_id()
	{
		CityInfo city = ReadFromLocalUtils.getCity(getContext(),getDetailCity());
		return "" + city.getId();
	}

	public interface OnSelectingListener {

		/**
		 * Called with true after each selection that passes its checks; the shown code never
		 * passes false.
		 */
		public void selected(boolean selected);
	}
}
