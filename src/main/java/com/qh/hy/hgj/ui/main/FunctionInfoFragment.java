package com.qh.hy.hgj.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.adapter.MyFunctionInfoRecyclerViewAdapter;
import com.qh.hy.hgj.ui.main.bean.AuthInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class FunctionInfoFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_POSITION = "position";
    private static final String ARG_AUTH_DATA = "auth_data";
    /**
     * Defaults used only when no arguments Bundle was set: a 4-column grid and position 1.
     */
    private int mColumnCount = 4;
    private OnListFragmentInteractionListener mListener;
    private List<AuthInfoBean> mAuthInfoList;
    private int position = 1;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FunctionInfoFragment() {
    }

    /**
     * Values go into the arguments Bundle so they survive re-creation by the fragment manager. The
     * list must actually be Serializable at runtime, or the cast below fails.
     */
    public static FunctionInfoFragment newInstance(int columnCount, int position, List<AuthInfoBean> mAuthInfoList) {
        FunctionInfoFragment fragment = new FunctionInfoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putInt(ARG_POSITION, position);
        args.putSerializable(ARG_AUTH_DATA, (Serializable) mAuthInfoList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getInt returns 0 for a missing key, and 0 falls into the single-column branch in
            // onCreateView.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            position = getArguments().getInt(ARG_POSITION);
            // Stays null if the list was stored as null. The adapter then receives null.
            mAuthInfoList = (List<AuthInfoBean>) getArguments().getSerializable(ARG_AUTH_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_functioninfo_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A count of 1 or less gives a vertical list. Anything above gives a grid with that
            // many columns.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // mListener was set in onAttach, which runs before onCreateView.
            recyclerView.setAdapter(new MyFunctionInfoRecyclerViewAdapter(mAuthInfoList,mListener,position));
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener. Otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep a reference to the detached host.
        mListener = null;
    }

    private List<Pair<Integer, String>> createData(int position) {
        List<Pair<Integer, String>> data = new ArrayList<>();
        SparseArray<Integer> dataArray = new SparseArray<>();
        return data;
    }


    private SparseArray createContentData() {

        SparseArray<Integer> dataArray = new SparseArray<>();


        return dataArray;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(AuthInfoBean authInfo);
    }
}
