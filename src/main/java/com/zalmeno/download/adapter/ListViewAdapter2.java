/*
 * Renders a list of FileBean download entries, one row per bean, with name, vendor, a status line
 * and an action button. The row text comes from two parallel label tables indexed by the bean's
 * status. The button forwards clicks to one listener that the host sets. The adapter reads the
 * caller's list directly, so changes to that list show up the next time rows are bound.
 */
package com.zalmeno.download.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalmeno.download.R;
import com.zalmeno.download.localdb.model.FileBean;

import java.util.List;

/**
 * 下载列表适配器
 */
public class ListViewAdapter2 extends BaseAdapter {

    /** 下载状态（下标即状态值） */
    private static final String[] STATES = {"未下载", "下载中", "下载暂停", "等待下载", "下载完成", "下载失败", "文件不存在", "准备中", "准备完成"};
    /** 各状态下按钮的文字 */
    private static final String[] ACTIONS = {"下载", "暂停", "继续", "取消", "安装", "重试", "重新下载", "准备中", "准备中"};

    /**
     * Receives the row's bean, its position and the clicked button view.
     */
    public interface OnTreeNodeClickListener {
        void onClick(FileBean node, int position, View view);
    }

    private final Context context;
    private final List<FileBean> list;
    /**
     * May stay null, in which case button clicks are ignored.
     */
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public ListViewAdapter2(Context context, List<FileBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FileBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a non-null convertView is reused, and every field below is rewritten
        // so no value from its previous row survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
        }
        FileBean node = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(node.getName());
        ((TextView) convertView.findViewById(R.id.tv_vendor)).setText(node.getVendor());

        // The status picks its label by array index, so it must lie in 0..8; any other value
        // throws ArrayIndexOutOfBoundsException here and again at the button label.
        StringBuilder state = new StringBuilder(STATES[node.getStatus()]);
        if (node.getStatus() == 1 || node.getStatus() == 2) {
            // Progress is shown only while downloading (1) or paused (2); for example, status 1
            // with progress 42 appends " 42%" after the label.
            state.append(' ').append(node.getProgress()).append('%');
        }
        // A size of zero or less means unknown and leaves the size part out.
        if (node.getSize() > 0) {
            state.append(' ').append(Formatter.formatFileSize(context, node.getSize()));
        }
        // Error text is added only for a failure (5), and only when an error was set.
        if (node.getStatus() == 5 && node.getError() != null) {
            state.append(' ').append(node.getError());
        }
        ((TextView) convertView.findViewById(R.id.tv_state)).setText(state);

        Button btn_download = convertView.findViewById(R.id.btn_download);
        btn_download.setText(ACTIONS[node.getStatus()]);
        // The listener is set on every bind so a recycled button always reports the bean and
        // position of the row it now shows; the field is read at click time, so a listener set
        // later still applies.
        btn_download.setOnClickListener(v -> {
            if (onTreeNodeClickListener != null) {
                onTreeNodeClickListener.onClick(node, position, v);
            }
        });
        return convertView;
    }
}
