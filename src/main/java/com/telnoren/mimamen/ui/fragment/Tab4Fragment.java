/*
 * Shows the settings tab: the stored user name and a three-row list that is rebuilt on every
 * resume. onResume checks the stored unlock password to pick the first row's title, offering
 * either to set or to change it. The click listener switches on the same title texts, so the
 * strings in both places must match exactly. Rows open SetPass or ChangePass, or show a dialog
 * with the data encryption password or the app version.
 */
package com.telnoren.mimamen.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telnoren.mimamen.R;
import com.telnoren.mimamen.db.Sp;
import com.telnoren.mimamen.ui.set.ChangePass;
import com.telnoren.mimamen.ui.set.SetPass;
import com.telnoren.mimamen.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab4Fragment extends Fragment {

    TextView tv_user_name;
    ListView listView;

    /**
     * Adapter rows, each a map with an "icon" drawable id and a "title" string, built fresh in
     * onResume.
     */
    List<Map<String, Object>> list;
    /**
     * setTitle and imgId are parallel arrays of equal length, and a row's position indexes both.
     */
    String[] setTitle;
    int[] imgId;

    String pass_unlock;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab4, container, false);
        initView(view);
        // The name is read only when the view is created, falling back to a default label when
        // "name" is not stored.
        tv_user_name.setText(Sp.getString("name", "密码宝用户"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Building the list here rather than in onCreateView means that after a password is saved
        // in SetPass, returning to this tab turns the first row into the change-password entry.
        pass_unlock = Sp.getString("pass_unlock", "");
        // An empty value means no unlock password is stored; only the first title differs between
        // the branches, and the icons are the same.
        if (pass_unlock.equals("")) {
            setTitle = new String[]{"设置解锁密码", "查看数据加密密码", "关于"};
            imgId = new int[]{R.drawable.set_change_pass, R.drawable.set_see_pass_db, R.drawable.set_about};
        } else {
            setTitle = new String[]{"修改解锁密码", "查看数据加密密码", "关于"};
            imgId = new int[]{R.drawable.set_change_pass, R.drawable.set_see_pass_db, R.drawable.set_about};
        }
        list = new ArrayList<>();
        // Pairs the arrays by index, so i = 0 puts set_change_pass beside the first title.
        for (int i = 0; i < setTitle.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("icon", imgId[i]);
            map.put("title", setTitle[i]);
            list.add(map);
        }
        // SimpleAdapter binds the "icon" and "title" keys to img_set and tv_set_title by their
        // order in the two arrays.
        SimpleAdapter simpleAdapter = new SimpleAdapter(
                getActivity().getApplicationContext(), list, R.layout.item_set,
                new String[]{"icon", "title"},
                new int[]{R.id.img_set, R.id.tv_set_title});
        listView.setAdapter(simpleAdapter);

        listView.setOnItemClickListener(onItemClickListener);
    }

    private void initView(View view) {
        tv_user_name = view.findViewById(R.id.tv_user_name);
        listView = view.findViewById(R.id.listView_set);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Dispatches on the row's label, not its position, using whichever titles the last
            // onResume set; a label that matches no case does nothing.
            switch (setTitle[i]) {
                case "设置解锁密码":
                    startActivity(new Intent(getActivity(), SetPass.class));
                    break;
                case "修改解锁密码":
                    startActivity(new Intent(getActivity(), ChangePass.class));
                    break;
                case "查看数据加密密码":
                    // Shows the value stored under "pass_db"; the button has no listener and only
                    // closes the dialog.
                    new AlertDialog.Builder(getActivity()).setTitle("数据加密密码")
                            .setMessage(Sp.getString("pass_db"))
                            .setPositiveButton("确定", null).create().show();

                    break;
                case "关于":
                    new AlertDialog.Builder(getActivity()).setTitle("关于")
                            .setMessage("版本：" + MyApplication.getVersion())
                            .setPositiveButton("确定", null).create().show();
                    break;
            }
        }
    };

}
