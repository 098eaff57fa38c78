package com.obdera.accmobile.taxrule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.taxrule.activity.SearchResultAct;
import com.obdera.accmobile.taxrule.adapter.CategoryAdapter;
import com.obdera.accmobile.taxrule.db.LocalTaxRuleData;
import com.obdera.accmobile.taxrule.entity.CategoryEntity;
import com.obdera.accmobile.taxrule.entity.OrganizationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按本地的法规分类浏览：点一个分类，搜索当前地区该分类下的法规。分类在每次显示时重读，
 * 别的页面取到分类后这里也就有了
 */
public class ClassifyFragment extends Fragment {

    private final List<CategoryEntity> categories = new ArrayList<>();
    private CategoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tax_classify_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_tax_classify);
        TextView emptyView = (TextView) view.findViewById(R.id.tv_tax_classify_empty);
        listView.setEmptyView(emptyView);
        adapter = new CategoryAdapter(inflater.getContext(), categories, null);
        listView.setAdapter(adapter);
        refresh();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                OrganizationEntity allOrganizations = new OrganizationEntity();
                allOrganizations.setId("-1");
                allOrganizations.setName("所有");
                String area = AppPreferences.getInstance().getAreaName();
                Intent intent = new Intent(getActivity(), SearchResultAct.class);
                intent.putExtra("from", "fenlei");
                intent.putExtra("keyword", "");
                intent.putExtra("area", area.length() == 0 ? "全国" : area);
                intent.putExtra("wenhao", "");
                intent.putExtra("categoryEntity", categories.get(position));
                intent.putExtra("organizationEntity", allOrganizations);
                intent.putExtra("bbdateStart", "");
                intent.putExtra("bbdateEnd", "");
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** 重读本地的分类（去掉开头的“所有”） */
    public void refresh() {
        if (adapter != null) {
            categories.clear();
            categories.addAll(LocalTaxRuleData.getInstance().getCategories());
            categories.remove(0);
            adapter.notifyDataSetChanged();
        }
    }
}
