/*
 * Shows all characters from the shared parser in a grid, and the parser handles item clicks. The
 * column width comes from measuring the first cell the adapter builds.
 */
package pl.cysator.gome;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;

public class CharactersGridFragment extends Fragment {
	/**
	 * The cell is attached to a detached FrameLayout only so that wrap-content layout params apply
	 * while it is measured. The raw 1000 passed as each MeasureSpec carries no mode bits, so it
	 * means UNSPECIFIED with size 1000 and the cell takes its natural width.
	 */
	public int measureCellWidth(Context context, View cell) {
		int columnWidth = 0;
		FrameLayout buffer = new FrameLayout(context);
		AbsListView.LayoutParams layoutParams;
		layoutParams =
				new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT,
						AbsListView.LayoutParams.WRAP_CONTENT
						);

		buffer.addView(
				cell,
				layoutParams
				);

		cell.forceLayout();
		cell.measure(1000, 1000);

		columnWidth = cell.getMeasuredWidth();
		// The cell is detached again, so it comes back without a parent.
		buffer.removeAllViews();

		return columnWidth;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.characters_gridview, container, false);
		GridView charactersList = (GridView) view.findViewById(R.id.gridView);
        ParserRelics parser = ParserRelics.getInstance();

        AdapterCharactersGrid charactersAdapter = new AdapterCharactersGrid(parser.context, R.layout.activity_main, parser.characters);
        charactersList.setAdapter(charactersAdapter);
        charactersList.setOnItemClickListener(parser);
        // This needs at least one character, because getView(0, ...) builds the first cell. That
        // cell's width is used for every column.
        charactersList.setColumnWidth(measureCellWidth(parser.context, charactersAdapter.getView(0, null, null)));

		return view;
	}
}
