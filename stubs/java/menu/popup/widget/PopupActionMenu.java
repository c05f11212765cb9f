/*
 * Stand-in for the popup menu library: a titled list of items with icons; a tap hands the
 * item's id to the listener.
 */
package menu.popup.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Items keep the order they were added, so show maps a tapped row's position back to that item's
 * id. Each row draws its icon left of the title, and a tap made while no listener is set is
 * ignored.
 */
public class PopupActionMenu {

	public interface OnItemClickListener {
		void onItemClick(int id);
	}

	public static class Item {
		final int id;
		final String title;
		Drawable icon;

		Item(int id, String title) {
			this.id = id;
			this.title = title;
		}

		public Item setIcon(Drawable icon) {
			this.icon = icon;
			return this;
		}

		@Override
		public String toString() {
			return title;
		}
	}

	private final Context context;
	private final List<Item> items = new ArrayList<Item>();
	private String title;
	private OnItemClickListener listener;

	public PopupActionMenu(Context context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Item addItem(int id, String title) {
		Item item = new Item(id, title);
		items.add(item);
		return item;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(context, android.R.layout.select_dialog_item,
				android.R.id.text1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, null, null, null);
				return view;
			}
		};
		new AlertDialog.Builder(context).setTitle(title).setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onItemClick(items.get(which).id);
				}
			}
		}).show();
	}
}
