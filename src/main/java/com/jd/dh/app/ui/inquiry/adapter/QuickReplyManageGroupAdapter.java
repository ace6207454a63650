/*
 * Shows quick-reply groups as RecyclerView rows, followed by one footer row. setEdit switches
 * every row between browse mode, where the reply count shows and a tap opens the editor, and edit
 * mode, where a checkbox, a drag handle and title-click renaming appear. Selection is held twice:
 * the selected flag on each group object, and the isSelected map that points at those same
 * objects. getSelectedList reads only the map. Checkbox clicks report the select-all state and the
 * selected count through ManageQuickReplyInterface. Touching the drag handle hands the row to
 * ItemDragListener, and onItemMove then reorders the backing list.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.inquiry.QuickReplyGroupDTO;
import com.jd.dh.app.widgets.recyclerview.listener.ItemDragListener;
import com.jd.dh.app.widgets.recyclerview.listener.ItemTouchMoveListener;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QuickReplyManageGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchMoveListener {
    private List<QuickReplyGroupDTO> quickReplyGroupList;
	private Context context;
	private boolean editMode;
	private OnItemClickListener listener;
	private ManageQuickReplyInterface replyInterface;

	/**
	 * Keyed by String.valueOf(groupId). Values are the same objects held in the list, so a flag
	 * set through either one shows in both. Unchecked entries stay in the map, and only entries
	 * whose flag is true count as selected.
	 */
	private Map<String, QuickReplyGroupDTO> isSelected;

	private ItemDragListener itemDragListener;
	private static final int VIEW_TYPE_NORMAL = 1;
	private static final int VIEW_TYPE_FOOTER = 2;
	/**
	 * getItemCount adds this to the list size, so an empty list still yields one row, the footer.
	 */
	private final static int FOOTER_SIZE = 1;

	public interface OnItemClickListener {
		void onItemClick(QuickReplyGroupDTO data, View view, int position);
	}

	public QuickReplyManageGroupAdapter(Context context, ItemDragListener itemDragListener, ManageQuickReplyInterface replyInterface) {
		super();
		isSelected = new HashMap<>();
		this.context = context;
		this.replyInterface = replyInterface;
		this.itemDragListener = itemDragListener;
		quickReplyGroupList = new ArrayList<>();
	}

	/**
	 * Copies the entries into the adapter's own list and drops every selection. Without the clear,
	 * ids from earlier data would still be counted by getSelectedList.
	 */
	public void setData(List<QuickReplyGroupDTO> quickReplyGroupList) {
		this.quickReplyGroupList.clear();
		isSelected.clear();
		this.quickReplyGroupList.addAll(quickReplyGroupList);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, not a copy, so callers see the order left by drags.
	 */
	public List<QuickReplyGroupDTO> getQuickReplyGroupList() {
		if (quickReplyGroupList == null) {
			quickReplyGroupList = new ArrayList<>();
		}
		return quickReplyGroupList;
	}

	/**
	 * Rebinds every row because each row's controls and the footer change visibility with
	 * editMode.
	 */
	public void setEdit(boolean isEdit) {
		this.editMode = isEdit;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		if (viewType == VIEW_TYPE_FOOTER){
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.quick_reply_recycler_footer, parent, false);
			viewHolder = new FooterViewHolder(view);
		} else{
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_quick_reply_view, parent, false);
			viewHolder = new ViewItemHolder(view);
		}
		return viewHolder;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ViewItemHolder) {
			final ViewItemHolder viewHolder = (ViewItemHolder) holder;
			// position is always below the list size here, because the one extra position maps to
			// the footer type.
			final QuickReplyGroupDTO itemData = quickReplyGroupList.get(position);
			/**
			 * group item data
			 */
			viewHolder.tvReplyTitle.setText(TextUtils.isEmpty(itemData.getGroupName()) ? "--" : itemData.getGroupName());
			viewHolder.tvReplyNum.setText(itemData.getQuickReplyContentList() == null ? "0" : String.valueOf(itemData.getQuickReplyContentList().size()));

			/*checkbox start*/
			QuickReplyGroupDTO quickReplyGroupDTO = isSelected.get(String.valueOf(itemData.getGroupId()));
			// Holders are recycled, so the check mark is reset before the map is read. Otherwise a
			// reused row would keep the previous row's state.
			viewHolder.cbGroupCheck.setChecked(false);
			if (quickReplyGroupDTO != null) {
				Boolean isCheck = quickReplyGroupDTO.isSelected();
				viewHolder.cbGroupCheck.setChecked(isCheck == null ? false : isCheck);
			}
			viewHolder.llSelected.setVisibility(editMode ? View.VISIBLE : View.GONE);
			viewHolder.viewLine_20.setVisibility(editMode ? View.GONE : View.VISIBLE);
			viewHolder.viewLine_40.setVisibility(editMode ? View.VISIBLE : View.GONE);

			/*shift position*/
			viewHolder.llMovePosition.setVisibility(editMode ? View.VISIBLE : View.GONE);
			viewHolder.tvReplyNum.setVisibility(editMode ? View.GONE : View.VISIBLE);

			// Forwards taps on the wider area to the checkbox, so the checkbox toggles itself
			// first and then runs its own listener below.
			viewHolder.llSelected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewHolder.cbGroupCheck.performClick();
				}
			});
			// A CheckBox toggles before its click listener runs, so clickCheckBox reads the new
			// state.
			viewHolder.cbGroupCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v instanceof CheckBox){
						CheckBox checkBox = (CheckBox) v;
						clickCheckBox(checkBox, itemData);
					}
				}
			});
			viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opening the editor is limited to browse mode so that taps in edit mode don't
					// leave the screen.
					if (!editMode) {
					    Navigater.gotoEditResponseActivity(context, itemData);
					}
				}
			});
			viewHolder.tvReplyTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null && editMode) {
						// getAdapterPosition gives the current position after any drags, not the
						// position this row was bound at.
						listener.onItemClick(itemData, viewHolder.itemView, viewHolder.getAdapterPosition());
					}
				}
			});
			viewHolder.llMovePosition.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch on the handle starts a drag. Returning false leaves the event
					// unconsumed.
					itemDragListener.onStartDrags(viewHolder);
					return false;
				}
			});
		} else {
			FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
			footerViewHolder.tvFooter.setText("点击组名可进行修改");
			// The footer hint is shown only in edit mode.
			footerViewHolder.tvFooter.setVisibility(editMode ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		// With 3 groups this returns 4: positions 0–2 are groups and position 3 is the footer.
		return quickReplyGroupList == null ? 0 : quickReplyGroupList.size() + FOOTER_SIZE;
	}

	@Override
	public int getItemViewType(int position) {
		if (quickReplyGroupList != null && position >= quickReplyGroupList.size()){
			return VIEW_TYPE_FOOTER;
		}
		return VIEW_TYPE_NORMAL;
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// Swapping neighbours one step at a time shifts the items in between. Moving 1→3 in
		// [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B], so the others keep their relative order.
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i++) {
				Collections.swap(quickReplyGroupList, i, i + 1);
			}
		} else {
			for (int i = fromPosition; i > toPosition; i--) {
				Collections.swap(quickReplyGroupList, i, i - 1);
			}
		}
		notifyItemMoved(fromPosition, toPosition);
	}

	private void clickCheckBox(CheckBox itemCheckbox, QuickReplyGroupDTO itemData) {
		boolean isChecked = itemCheckbox.isChecked();
		itemData.setSelected(isChecked);
		// Records the item even when it is unchecked, so getSelectedList skips it by its flag
		// rather than by its absence.
		if (!TextUtils.isEmpty(String.valueOf(itemData.getGroupId()))) {
			isSelected.put(String.valueOf(itemData.getGroupId()), itemData);
		}

		// Unchecking any row clears select-all.
		if (!isChecked) {
			replyInterface.isCheckAll(false);
		}

		/**
		 * 全部选中时更新全选状态
		 */
		if (compareIsCheckAll()) {
			replyInterface.isCheckAll(compareIsCheckAll());
		}

		// Reports the new count, then rebinds so every row reflects the map.
		replyInterface.getSelectedNum(getSelectedList().size());
		notifyDataSetChanged();
	}

	/**
	 * Compares the number of checked ids with the list size; 3 of 3 gives true. An empty list
	 * never counts as all selected.
	 */
	private boolean compareIsCheckAll() {
		return getSelectedList().size() > 0 && getSelectedList().size() == quickReplyGroupList.size();
	}

	/**
	 * Collects the ids whose object flag is true, with null counting as false. Order follows the
	 * HashMap, not the list.
	 */
	public List<String> getSelectedList() {
		List<String> list = new ArrayList<>();
		Iterator<Map.Entry<String, QuickReplyGroupDTO>> iterator = isSelected.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, QuickReplyGroupDTO> entry = iterator.next();
			String commonId = entry.getKey();
			QuickReplyGroupDTO quickReplyGroupDTO = entry.getValue();
			if (quickReplyGroupDTO.isSelected() != null && quickReplyGroupDTO.isSelected()) {
				list.add(commonId);
			}
		}
		return list;
	}

	/**
	 * Marks every group and registers each one in the map, so getSelectedList returns all ids or
	 * none. Unlike clickCheckBox, it makes no replyInterface calls.
	 */
	public void setQuickReplyCheckStatus(boolean status) {
		if (status) {
			for (QuickReplyGroupDTO quickReplyGroupDTO : quickReplyGroupList) {
				quickReplyGroupDTO.setSelected(true);
				isSelected.put(String.valueOf(quickReplyGroupDTO.getGroupId()), quickReplyGroupDTO);
			}
		} else {
			for (QuickReplyGroupDTO quickReplyGroupDTO : quickReplyGroupList) {
				quickReplyGroupDTO.setSelected(false);
				isSelected.put(String.valueOf(quickReplyGroupDTO.getGroupId()), quickReplyGroupDTO);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Callbacks from the host screen. clickCheckBox drives isCheckAll and getSelectedNum.
	 */
	public interface ManageQuickReplyInterface {
		/**
		 * 处理数据是否为空的情况
		 *
		 * @param size
		 */
		void manageQuickReplyDataNullHandle(int size);

		/**
		 * 是否已经全部选中
		 *
		 * @param status
		 */
		void isCheckAll(boolean status);

		/**
		 * 获取已选的数量
		 *
		 * @param size
		 */
		void getSelectedNum(int size);
	}

	/**
	 * Looks up the child views of item_quick_reply_view once, when the holder is created, for
	 * reuse across binds.
	 */
	public static class ViewItemHolder extends RecyclerView.ViewHolder {

		private TextView tvReplyNum;
		public TextView tvReplyTitle;
		public LinearLayout llSelected;
		public LinearLayout llItem;
		public CheckBox cbGroupCheck;
		public LinearLayout llMovePosition;
		private View viewLine_20;
		private View viewLine_40;

		public ViewItemHolder(View itemView) {
			super(itemView);
			tvReplyNum = itemView.findViewById(R.id.tv_reply);
			tvReplyTitle = itemView.findViewById(R.id.tv_reply_title);
			llSelected = itemView.findViewById(R.id.ll_selected);
			llItem = itemView.findViewById(R.id.ll_item);
			cbGroupCheck = itemView.findViewById(R.id.iv_group_check);
			llMovePosition = itemView.findViewById(R.id.ll_move);
			viewLine_20 = itemView.findViewById(R.id.view_line_20);
			viewLine_40 = itemView.findViewById(R.id.view_line_40);
		}
	}

	/**
	 * Holds the single text view of the footer layout.
	 */
	public static class FooterViewHolder extends RecyclerView.ViewHolder{
		public TextView tvFooter;

		public FooterViewHolder(View itemView) {
			super(itemView);
			tvFooter = itemView.findViewById(R.id.tv_footer_title);
		}
	}
}
