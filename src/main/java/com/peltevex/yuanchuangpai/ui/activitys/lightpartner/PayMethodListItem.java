/*
 * Adapter for a payment-method list in ShoppingCartActivity, built from three parallel arrays of
 * icons, names and descriptions indexed by position. Every row fills the first layout block except
 * position 3, which switches to a second block. clickTemp holds the single selected position and
 * starts at 0. Tapping a row stores its position, redraws so only that row is marked selected, and
 * sets the label of the activity's btnQueryOrders button according to whether position 3 was
 * chosen.
 */
package com.peltevex.yuanchuangpai.ui.activitys.lightpartner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;

public class PayMethodListItem extends BaseAdapter{
    public class ViewHolder{  
         public ImageView payIcon;  
         public TextView payName;  
         public TextView payDesc;  
         public ImageView payIcon_2;  
         public TextView payName_2;  
         public TextView payDesc_2;  
         public ImageView paySelect;  
         public ImageView paySelect_2;  
         public RelativeLayout rl_1,rl_2;
         public ImageView view_line;
       }
     ShoppingCartActivity context;
    /**
     * payNames and payDescs need at least as many elements as payIcons, because getCount uses its
     * length and getView indexes all three arrays.
     */
    private Integer[] payIcons;   
    private String[] payNames;
    private String[] payDescs;
    private LayoutInflater mInflater;  
    /**
     * Selected position; its start value of 0 preselects the first method.
     */
    private int clickTemp = 0; 
    
    public PayMethodListItem(ShoppingCartActivity context,Integer[] payIcons,String[] payNames,String[] payDescs){
	 this.context=context;  
         this.payIcons=payIcons;  
         this.payNames=payNames;  
         this.payDescs=payDescs;  
         mInflater=LayoutInflater.from(context); 
    }
    
    public int getCount() {    	
	// A null icon array gives an empty list.
	return (payIcons == null) ? 0 : payIcons.length;
    }

    public Object getItem(int position) {
	return payNames[position];
    }
    
    public long getItemId(int position) {
	return position;
    }    
    
    public View getView(final int position, View convertView, ViewGroup parent) { 
	ViewHolder viewHolder = null;    
	if(convertView == null) {
	    convertView = mInflater.inflate(R.layout.pay_list_item, null);  
	    viewHolder = new ViewHolder();
	    viewHolder.payIcon = (ImageView)convertView.findViewById(R.id.payIcon);
	    viewHolder.payIcon_2 = (ImageView)convertView.findViewById(R.id.payIcon_2);
	    viewHolder.payName = (TextView)convertView.findViewById(R.id.payName);
	    viewHolder.payName_2 = (TextView)convertView.findViewById(R.id.payName_2);
	    viewHolder.payDesc = (TextView)convertView.findViewById(R.id.payDesc);
	    viewHolder.payDesc_2 = (TextView)convertView.findViewById(R.id.payDesc_2);
	    viewHolder.paySelect = (ImageView)convertView.findViewById(R.id.iv_select);
	    viewHolder.paySelect_2 = (ImageView)convertView.findViewById(R.id.iv_select_2);
	    viewHolder.rl_1 = (RelativeLayout)convertView.findViewById(R.id.rl_1);
	    viewHolder.rl_2 = (RelativeLayout)convertView.findViewById(R.id.rl_2);
	    viewHolder.view_line = (ImageView)convertView.findViewById(R.id.view_line);
	    convertView.setTag(viewHolder);  
	}else{
	    viewHolder = (ViewHolder) convertView.getTag();
	}
	// A recycled row may still have the hidden line or swapped block left from position 2 or 3, so
	// the defaults are restored before the per-position changes.
	viewHolder.view_line.setVisibility(View.VISIBLE);
	viewHolder.rl_1.setVisibility(View.VISIBLE);
	viewHolder.rl_2.setVisibility(View.GONE);
	viewHolder.payIcon.setImageResource(payIcons[position]);
	viewHolder.payName.setText(payNames[position]);
	viewHolder.payDesc.setText(payDescs[position]);
	
	// Both select icons are set, so whichever block is visible shows the selection state.
	if(clickTemp == position)  
	{  
		 viewHolder.paySelect.setSelected(true);
		 viewHolder.paySelect_2.setSelected(true);
	}else{
		 viewHolder.paySelect.setSelected(false);
		 viewHolder.paySelect_2.setSelected(false);
	} 

	// Row 2 hides its separator line.
	if(position==2){
		viewHolder.view_line.setVisibility(View.GONE);
	}
	
	if(position==3){//汇款
		viewHolder.rl_1.setVisibility(View.GONE);
		viewHolder.rl_2.setVisibility(View.VISIBLE);
		viewHolder.payIcon_2.setImageResource(payIcons[position]);
		viewHolder.payName_2.setText(payNames[position]);
		viewHolder.payDesc_2.setText(payDescs[position]);
	}
	
	// A new listener is set on each bind, so the captured position always matches the row being
	// shown.
	convertView.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			setSeclection(position);
			notifyDataSetChanged();
			if(position==3){//汇款
				// The remittance row labels the button 汇款信息; every other row labels it 立即支付.
				context.btnQueryOrders.setText("汇款信息");
			}else{
				context.btnQueryOrders.setText("立即支付");
			}
		}
	});

	return convertView;
    }
    
    
    public void setSeclection(int position) {  
        clickTemp = position;  
      }  
    public int getSeclection() {  
        return clickTemp;  
      }  
}
