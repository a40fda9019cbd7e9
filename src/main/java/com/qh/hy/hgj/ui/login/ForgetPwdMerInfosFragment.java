/*
 * Shows the merchant records found for a phone number as a vertical list and passes the tapped
 * record to the activity, which opens the password form. The activity calls setMerinfos before
 * showing this fragment. onResume then builds a new adapter from that list each time.
 */
package com.qh.hy.hgj.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.ui.login.adpater.MerInfoAdapter;
import com.qh.hy.hgj.ui.login.bean.ForgetPwdMerInfo;

import java.util.List;

public class ForgetPwdMerInfosFragment extends Fragment {

    private static ForgetPwdMerInfosFragment fragment;

    private Handler mHandler;
    private Context mAct;
    /**
     * Set in onAttach. It stays null, with the error printed, if the activity does not implement
     * the listener, and item taps are then ignored.
     */
    private ForgetPwdFragmentListener listener = null;
    private List<ForgetPwdMerInfo> merinfos = null;
    private MerInfoAdapter merInfoAdapter = null;

    @BindView(R.id.rv_show_merinfo)
    RecyclerView rv_show_merinfo;

    /**
     * Returns a new instance on each call, with the shared Bundle as its arguments.
     */
    public static ForgetPwdMerInfosFragment getInstance(Handler handler,
                                                        Bundle args) {
        ForgetPwdMerInfosFragment fragment = new ForgetPwdMerInfosFragment();
        fragment.setArguments(args);

        fragment.mHandler = handler;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_forget_password_show_merinfos, null);
        ButterKnife.bind(this, view);

        // Uses mAct, which onAttach sets before onCreateView runs.
        rv_show_merinfo.setLayoutManager(new LinearLayoutManager(mAct, LinearLayoutManager.VERTICAL, false));

        return view;
    }

    public void setMerinfos(List<ForgetPwdMerInfo> merinfos) {
        this.merinfos = merinfos;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter gets null if setMerinfos was never called.
        merInfoAdapter = new MerInfoAdapter(mAct, merinfos);
        merInfoAdapter.setOnItemClickListener(new MerInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ForgetPwdMerInfo merInfo) {
                if (listener != null) {
                    listener.onGoToNext(ForgetPasswordAct.TAG_RESSET_PWD, merInfo);
                }
            }
        });
        rv_show_merinfo.setAdapter(merInfoAdapter);
    }

    @Override
    public void onAttach(Context context) {
        mAct = context;
        try {
            listener = (ForgetPwdFragmentListener) mAct;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttach(context);
    }


    /**
     * The activity replaces fragments without a back stack, so leaving this step runs onDestroy
     * and clears merinfos. That is why onGoToPre calls setMerinfos again before showing the list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mAct = null;
        merinfos = null;
        listener = null;
    }
}
