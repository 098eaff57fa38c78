/*
 * Backs a ListView of notes, showing each note's content text with delete, view-course and edit
 * buttons. getView fills the row and rebinds the three button listeners, so each tap reports the
 * row's current position and the tapped view to the NoteActionListener. The list is given at
 * construction and the listener through setNoteListener, which must be set before any button is
 * tapped.
 */
package com.obdera.accmobile.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.entity.Note;

import java.util.List;

public class NoteAdapter extends BaseAdapter {

	private List<Note> notes;
	private LayoutInflater inflater;
	private int selectedPosition = -1;
	private NoteActionListener noteListener;
	
	final class NoteViewHolder {
		public TextView noteText;
	}

	/**
	 * Positions at or past the end give null instead of throwing; getItem delegates here.
	 */
	public Note getNote(int position) {
		return position < notes.size() ? notes.get(position) : null;
	}

	public NoteAdapter(Context context, List<Note> notes) {
		this.notes = notes;
		this.inflater = LayoutInflater.from(context);
	}

    public void setNoteListener(NoteActionListener listener) {
        this.noteListener = listener;
    }
	
	@Override
	public int getCount() {
		return notes == null ? 0 : notes.size();
	}

	@Override
	public Object getItem(int position) {
		return getNote(position);
	}

	@Override
	public long getItemId(int position) {
		// Out-of-range positions map to id 0.
		return position < notes.size() ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Note note = notes.get(position);
		NoteViewHolder holder = null;
        if (convertView == null) {
            holder = new NoteViewHolder();
            // Inflated without a parent, so the layout parameters of the row's XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.player_note_item, null);
            holder.noteText = (TextView) convertView.findViewById(R.id.noteText);
            convertView.setTag(holder);
        }
		// The holder is taken from the row's tag whenever the tag is a NoteViewHolder, which
		// covers both fresh and recycled rows.
		holder = convertView.getTag() instanceof NoteViewHolder ? (NoteViewHolder) convertView.getTag() : holder;
        holder.noteText.setText(note.getContent());

		// Listeners are replaced on every call because a recycled row may now show a different
		// position.
		convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
				noteListener.onDeleteNote(position, view);
			}
		});
		
		convertView.findViewById(R.id.see_course).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
				noteListener.onSeeCourse(position, view);
			}
		});
		
		convertView.findViewById(R.id.edit_note).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewClickTracker.onClick(view);
                noteListener.onEditNote(position, view);
			}
		});

		return convertView;
	}

    /**
     * Receives button taps together with the row position and the button view that was tapped.
     */
    public interface NoteActionListener {
		public void onDeleteNote(int position, View view);
		public void onSeeCourse(int position, View view);
		public void onEditNote(int position, View view);
	}
}
