/*
 * Bottom-anchored date picker with year, month and day wheels, whose day wheel is rebuilt to fit
 * the chosen year and month. The constructor only stores the context and display. builder() must
 * run before show(), dismiss() or getOkTextView(), since it inflates the layout, precomputes every
 * day list, fills the wheels and creates the Dialog. Wheel moves come back through onChanged,
 * which rebuilds the month or day adapters. getSelectedValue() turns the three wheel positions
 * into a year-month-day string.
 */
package com.example.chemicaltransportation.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.control.wheel.widget.OnWheelChangedListener;
import com.control.wheel.widget.WheelView;
import com.control.wheel.widget.adapters.ArrayWheelAdapter;
import com.example.chemicaltransportation.controller.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SelectDateViewDialog implements OnWheelChangedListener {
		private Dialog dialog;
        private Context context;
        private Display display;
        private TextView txt_cancel;  
        private TextView txt_ok;
        
        /**
         * Today's date, captured once in initData; currentMonth is Calendar's zero-based month, so
         * it doubles as the month wheel index.
         */
        private int currentYear,currentMonth,currentDay;
        
		private WheelView mViewYear;   
		private WheelView mViewMonth; 
		private WheelView mViewDay; 
		
        /**
         * The current year and the four after it, as strings; the year wheel index maps straight
         * into this array.
         */
        private String[] yearsData=new String[5];
        private String[] monthData=new String[12];
        /**
         * Day labels per year and month, keyed by the year string followed by the unpadded month
         * string ("7", not "07"); initData fills all 60 combinations.
         */
        private HashMap<String,String[]> daysData=new HashMap<String,String[]>();
        
        @SuppressWarnings("deprecation")
		public SelectDateViewDialog(Context context) {  
            this.context = context;  
            WindowManager windowManager = (WindowManager) context  
                            .getSystemService(Context.WINDOW_SERVICE);  
            display = windowManager.getDefaultDisplay();  
        }  
        
        @SuppressWarnings("deprecation")
		public SelectDateViewDialog builder() {  
            // 获取Dialog布局   
       	 	View view = LayoutInflater.from(context).inflate(R.layout.view_actiondateview, null); 
            // 设置Dialog最小宽度为屏幕宽度  
            view.setMinimumWidth(display.getWidth());  
  
            
            txt_ok=(TextView) view.findViewById(R.id.txtOK);
            txt_cancel=(TextView) view.findViewById(R.id.txtCancle);
            txt_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SelectDateViewDialog.this.dialog.dismiss();
				}
			});
            
            mViewYear=(WheelView)view.findViewById(R.id.id_Year);
            mViewMonth=(WheelView)view.findViewById(R.id.id_Month);
            mViewDay=(WheelView)view.findViewById(R.id.id_Day);
            
            // initData must run first, because setUpData reads the arrays and map it fills;
            // listeners are added last, once the wheels already have adapters.
            initData();
            setUpData();  
            setUpListener();  
            
            // 定义Dialog布局和参数 
            dialog = new Dialog(context, R.style.ActionSheetDialogStyle);  
            dialog. setContentView(view);   
            Window dialogWindow = dialog.getWindow();  
            // Bottom-left gravity with zero offsets, together with the full-width minimum, lays
            // the sheet along the screen's bottom edge.
            dialogWindow.setGravity(Gravity. BOTTOM|Gravity.LEFT);  
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
            lp.x = 0; // 新位置X坐标  
            lp.y = 0; // 新位置Y坐标  
            dialogWindow.setAttributes(lp);  
            
            return this;  
        }  
        
        
        
        @SuppressWarnings("deprecation")
        private void initData() {
        	Calendar lastCal = Calendar.getInstance();
        	currentYear=lastCal.get(Calendar.YEAR);
        	currentMonth=lastCal.get(Calendar.MONTH);
        	currentDay=lastCal.get(Calendar.DAY_OF_MONTH);
        	
		// 年份
        	for(int i=currentYear;i<currentYear+5;i++){
        		yearsData[i-currentYear]=String.valueOf(i);
        	}
			
			// 月份
			for (int i = 1; i <= 12; i++) {
				monthData[i-1]=String.valueOf(i);
			}
			
			for (int i = currentYear; i < currentYear+5; i++) {
				for(int j=1;j<=12;j++){
					String key=String.valueOf(i)+String.valueOf(j);
		            // day 0 of the following month is the last day of month j
		            Date lastDate = new Date(i - 1900, j, 0);
		            // The day count becomes the array length; e.g. for j = 2 in a leap year it is
		            // 29, giving labels "01" to "29".
		            int count=lastDate.getDate();
	                String[] daysData_=new String[count];
	            	// Days below 10 get a leading zero, so getSelectedValue can append them
	            	// unchanged.
	            	for(int k=1;k<=count;k++){
	            		if(k < 10){
	            			daysData_[k-1]="0"+ String.valueOf(k);
	            		}else{
	            			daysData_[k-1]=String.valueOf(k);
	            		}
	            		
	            	}
	        		daysData.put(key, daysData_);
				}
			}
        }
        
		private void setUpData() {

			ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(context, yearsData);
			mViewYear.setViewAdapter(yearAdapter);
			mViewYear.setVisibleItems(5);
			mViewMonth.setVisibleItems(5);
			mViewDay.setVisibleItems(5);
			updateMonth();
			updateDays();
		}

		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// A year change resets the month wheel to the current month and rebuilds the days; a
			// month change rebuilds only the days; a day change needs nothing.
			if (wheel == mViewYear) {
				updateMonth();
			} else if (wheel == mViewMonth) {
				updateDays();
			} else if (wheel == mViewDay) {

			}
		}

		private void setUpListener() {
			mViewYear.addChangingListener(this);
			mViewMonth.addChangingListener(this);
			mViewDay.addChangingListener(this);
		}
		
		private void updateMonth() {

			ArrayWheelAdapter<String> numericMonthAdapter = new ArrayWheelAdapter<String>(context, monthData);
			mViewMonth.setViewAdapter(numericMonthAdapter);
			mViewMonth.setCurrentItem(currentMonth);
			updateDays();
		}

		private void updateDays() {

			int yCurrent = mViewYear.getCurrentItem();
			int mCurrent = mViewMonth.getCurrentItem();

			// The lookup always finds an entry, since initData covers every year and month pair
			// the two wheels can show.
			String key=yearsData[yCurrent]+monthData[mCurrent];
			String [] days=daysData.get(key);
			
			ArrayWheelAdapter<String> numericDayAdapter = new ArrayWheelAdapter<String>(context, days);
			mViewDay.setViewAdapter(numericDayAdapter);
			// Each rebuild puts the day back at today's day-of-month, or the month's last day if
			// the month is shorter.
			mViewDay.setCurrentItem(Math.min(currentDay, days.length)-1);
		}
		
		public String getSelectedValue(){
			StringBuilder msg = new StringBuilder();
			msg.append(yearsData[mViewYear.getCurrentItem()]); 
			msg.append("-");
			// Month indexes 0 to 8 are months 1 to 9 and need a leading zero: index 2 gives "03",
			// index 9 gives "10". With year index 0, month index 2 and day index 4, the result is
			// the first year followed by "-03-05".
			if(mViewMonth.getCurrentItem() < 9){
				msg.append("0");
				msg.append(monthData[mViewMonth.getCurrentItem()]);
				msg.append("-");
			}else{
				msg.append(monthData[mViewMonth.getCurrentItem()]);
				msg.append("-");
			}
			
			String key=yearsData[mViewYear.getCurrentItem()]+monthData[mViewMonth.getCurrentItem()];
			String[] dayData=daysData.get(key);
			msg.append(dayData[mViewDay.getCurrentItem()]);
			return msg.toString();
		}
  
        public void show() {
            dialog.show();  
        }  
  
        public void dismiss() {
            dialog.dismiss();  
        }  
        
                               
        /**
         * No listener is set on this view here; callers register their own, and the dialog stays
         * open until they dismiss it.
         */
        public TextView getOkTextView(){  
            return txt_ok;  
        }  
  
}
