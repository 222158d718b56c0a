/*
 * Gives every item the same pixel offsets whatever its position. In a grid, two neighbouring
 * columns are 2 × horizontal apart.
 */
package app.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing around list items: horizontal on the left and right, vertical below.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration
{
	public int horizontal;
	public int vertical;

	public SpaceItemDecoration(int horizontal, int vertical)
	{
		this.horizontal = horizontal;
		this.vertical = vertical;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		outRect.left = horizontal;
		outRect.right = horizontal;
		// The top offset is never set, so RecyclerView's zeroed rect leaves the first row flush
		// with the list's top edge.
		outRect.bottom = vertical;
	}
}
