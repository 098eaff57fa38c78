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

import java.util.List;

/**
 * 按本地的法规分类浏览：点一个分类，搜索当前地区该分类下的法规
 */
public class ClassifyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tax_classify_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_tax_classify);
        TextView emptyView = (TextView) view.findViewById(R.id.tv_tax_classify_empty);
        final List<CategoryEntity> categories = LocalTaxRuleData.getInstance().getCategories();
        categories.remove(0);
        listView.setEmptyView(emptyView);
        listView.setAdapter(new CategoryAdapter(inflater.getContext(), categories, null));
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
}
