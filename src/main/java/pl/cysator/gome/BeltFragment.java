package pl.cysator.gome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BeltFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.belt_view, container, false);

		ParserRelics parser = ParserRelics.getInstance();		
		BeltView beltView = (BeltView)view.findViewById(R.id.belt_view);
		// parser.currentLoadout and parser.loadoutFragment must already be set; this throws if
		// either is null.
		beltView.setLoadout(parser.currentLoadout);
		beltView.setOnTouchListener(beltView);

		// Hands this view's name label to loadoutFragment, replacing any label kept from an
		// earlier view.
		parser.loadoutFragment.beltNameLabel = (TextView)view.findViewById(R.id.name);
		parser.loadoutFragment.beltNameLabel.setText(parser.currentLoadout.name);
		
		return view;
	}
	
}
