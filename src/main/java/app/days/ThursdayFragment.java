/*
 * Displays the tasks from the DAO's getTimetableForDay4 query in a vertically laid out
 * RecyclerView, and shows the empty view instead when there are none. onCreateView prepares the
 * views and observes the query. On each result, visibility is switched and a new TaskAdapter is
 * attached.
 */
package app.days;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.timetable.TimetableViewModel;
import in.pribetra.timetable.R;
import ui.timetable.TaskAdapter;

public class ThursdayFragment extends Fragment
{
	/**
	 * These are fields so that the callback registered below can use the views and swap the
	 * adapter long after onCreateView returns.
	 */
	public RecyclerView recyclerView;
	public RelativeLayout emptyView;
	public TaskAdapter adapter;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View fragment = inflater.inflate(R.layout.fragment_days, container, false);

		emptyView = fragment.findViewById(R.id.empty_view);
		recyclerView = fragment.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);

		// Show the list or the empty view each time the tasks change
		ViewModelProvider.AndroidViewModelFactory viewModelProvider = new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication());
		// Using the view's lifecycle owner stops delivery when this view is destroyed. A
		// re-created view registers once, with no stale observers left behind.
		viewModelProvider.create(TimetableViewModel.class).database.getTimeTableDao().getTimetableForDay4().observe(getViewLifecycleOwner(), new Observer()
		{
			@Override public void onChanged(Object o){
				List tasks = (List) o;
				if(!tasks.isEmpty())
				{
					recyclerView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
				else
				{
					recyclerView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
				// A new adapter is built around each emitted list, so every data change reloads
				// all rows.
				adapter = new TaskAdapter(getActivity(), tasks);
				recyclerView.setAdapter(adapter);
			}
		});

		return fragment;
	}
}
