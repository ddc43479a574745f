/*
 * A bottom popup keypad that types a short code into a TextView: a letter key resets the code to
 * that letter, digit keys append, delete removes the last character and back closes the popup. The
 * text is kept in lett and copied into the target TextView after each key. The constructor
 * inflates the layout and wires every key once; showPopWindow and hidePopWindow toggle visibility,
 * and any dismissal tells the listener false.
 */
package com.cyvonia.app.qingdaonorthstation.custom;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.R;
import com.cyvonia.app.qingdaonorthstation.utils.T;

public class PopChooseLineIndex implements View.OnClickListener {
	private static PopChooseLineIndex mPopChooseLineIndex;
	private Activity context;
	private View popView;
	private PopupWindow pop;
	/**
	 * The TextView that receives the text; it is also the anchor the popup is shown against.
	 */
	private TextView view;
	/**
	 * Current code, starting empty; a letter sets it to one character and digits grow it to at
	 * most six, for example "G12345".
	 */
	private String lett = "";
	private OnPopChangedListener onPopChangedListener; 
	
	public interface OnPopChangedListener{
		public void onPopChanged(boolean isShow);
	}
	
	private PopChooseLineIndex(){};
	private PopChooseLineIndex(Activity context, TextView view) {
		this.context = context;
		this.view = view;
		initPopupWindow();
	}
	
	public static PopChooseLineIndex getShareIntance(Activity context, TextView view){
		return (mPopChooseLineIndex == null )? new PopChooseLineIndex(context, view): mPopChooseLineIndex;
	}
	
	private void initPopupWindow(){
		popView = context.getLayoutInflater().inflate(R.layout.choose_line_index, null);
		pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setAnimationStyle(R.style.pop_fly);//设置动画
		// Focusable, outside-touchable and a non-null background together let a tap outside the
		// popup dismiss it.
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() { 
			@Override
			public void onDismiss() {
				// The listener is optional; with none set, dismissal only closes the popup.
				if(null != onPopChangedListener){
					onPopChangedListener.onPopChanged(false);
				}
			}
		});
		popView.findViewById(R.id.G).setOnClickListener(this);
		popView.findViewById(R.id.D).setOnClickListener(this);
		popView.findViewById(R.id.C).setOnClickListener(this);
		popView.findViewById(R.id.L).setOnClickListener(this);
		popView.findViewById(R.id.Z).setOnClickListener(this);
		popView.findViewById(R.id.T).setOnClickListener(this);
		popView.findViewById(R.id.K).setOnClickListener(this);
		popView.findViewById(R.id.Y).setOnClickListener(this);
		popView.findViewById(R.id.one).setOnClickListener(this);
		popView.findViewById(R.id.two).setOnClickListener(this);
		popView.findViewById(R.id.three).setOnClickListener(this);
		popView.findViewById(R.id.four).setOnClickListener(this);
		popView.findViewById(R.id.five).setOnClickListener(this);
		popView.findViewById(R.id.six).setOnClickListener(this);
		popView.findViewById(R.id.seven).setOnClickListener(this);
		popView.findViewById(R.id.eight).setOnClickListener(this);
		popView.findViewById(R.id.nine).setOnClickListener(this);
		popView.findViewById(R.id.zero).setOnClickListener(this);
		popView.findViewById(R.id.delete).setOnClickListener(this);
		popView.findViewById(R.id.back).setOnClickListener(this);
		
	}
	
	public void showPopWindow(){
		if(pop != null && !pop.isShowing()){
			// Shown full width at the bottom of the window that holds the anchor view; a second
			// call while open does nothing.
			pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}
	
	public void hidePopWindow(){
		if(pop != null && pop.isShowing()){
			pop.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.G:
			setLine("G");
			break;
		case R.id.D:
			setLine("D");
			break;
		case R.id.C:
			setLine("C");
			break;
		case R.id.L:
			setLine("L");
			break;
		case R.id.Z:
			setLine("Z");
			break;
		case R.id.T:
			setLine("T");
			break;
		case R.id.K:
			setLine("K");
			break;
		case R.id.Y:
			setLine("Y");
			break;
		case R.id.one:
			addNumber("1");
			break;
		case R.id.two:
			addNumber("2");
			break;
		case R.id.three:
			addNumber("3");
			break;
		// Drops the last character, so "G12" becomes "G1"; with one character or none it clears to
		// empty, so substring never sees an empty string.
		case R.id.delete:
			int size = lett.length();
			if(size > 1){
				lett = lett.substring(0, size - 1);
				view.setText(lett);
			}else{
				lett = "";
				view.setText(lett);
			}
			break;
		case R.id.four:
			addNumber("4");
			break;
		case R.id.five:
			addNumber("5");
			break;
		case R.id.six:
			addNumber("6");
			break;
		case R.id.zero:
			addNumber("0");
			break;
		case R.id.seven:
			addNumber("7");
			break;
		case R.id.eight:
			addNumber("8");
			break;
		case R.id.nine:
			addNumber("9");
			break;	
		// Hiding goes through dismiss, so the listener still hears false.
		case R.id.back:
			hidePopWindow();
			break;
		default:
			break;
		}
	}
	
	private void addNumber(String num){
		// The check comes before the append, so six characters is the ceiling: after "G123456" is
		// reached no more digits fit, and each further digit only shows a toast.
		if(lett.length() < 6){
			lett += num;
			view.setText(lett);	
		}else{
			T.showShort(context, "长度超过限制");		
		}
	}
	
	private void setLine(String letter){
		// Replaces any existing text, so choosing "D" after "G12" leaves just "D".
		view.setText(letter);
		lett = letter;
	}

	/**
	 * Only the dismiss listener calls it.
	 */
	public void setOnPopChangedListener(OnPopChangedListener onPopChangedListener){
		this.onPopChangedListener = onPopChangedListener;
	}
}
