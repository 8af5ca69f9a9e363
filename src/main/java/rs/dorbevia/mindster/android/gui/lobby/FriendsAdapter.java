/*
 * Backs a friends list built from PlayerInfo entries. fill replaces the whole contents, and
 * getView reuses row views through a Holder kept in each view's tag. A row whose facebookIdString
 * is "-1" is drawn as an empty invite-button tile. Every other row shows the Facebook picture, an
 * online-status dot, the first name and a 1-based position number.
 */
package rs.dorbevia.mindster.android.gui.lobby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.dorbevia.mindster.android.gui.widget.RoundedImageView;
import rs.selvavik.player.message.PlayerInfo;

public class FriendsAdapter extends ArrayAdapter<PlayerInfo> {

    private LayoutInflater inflater;
    private LobbyActivity activity;

    public FriendsAdapter(LobbyActivity activity) {
        super(activity, R.layout.friend_item);
        // The inflater is fetched once and reused for every new row.
        inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    /**
     * Clears before adding, so the list always mirrors the given friends exactly. An empty list
     * leaves the adapter empty.
     */
    public void fill(List<PlayerInfo> friends) {
        clear();
        for (PlayerInfo f : friends)
            add(f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view;
        if (convertView == null) {
            // Passing false inflates with the parent's layout params but leaves attaching the row
            // to the list view.
            view = inflater.inflate(R.layout.friend_item, parent, false);
            holder = new Holder();
            holder.fName = (FontTextView) view.findViewById(R.id.friend_name);
            holder.fPicture = (RoundedImageView) view.findViewById(R.id.friend_picture);
            holder.fOnline = (ImageView) view.findViewById(R.id.friend_online);
            holder.fPosition = (FontTextView) view.findViewById(R.id.friend_position);
            holder.fBackground = view.findViewById(R.id.friend_item_background);
            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled view still shows the previous row's state, so each branch below resets
            // the visibility, text and backgrounds it uses.
            holder = (Holder) convertView.getTag();
        }
        // The "-1" id marks the invite placeholder. Comparing from the literal side means a null
        // id falls through to the normal row.
        if ("-1".equals(getItem(position).facebookIdString)) {
            holder.fPosition.setText("");
            holder.fOnline.setVisibility(View.INVISIBLE);
            holder.fPicture.setVisibility(View.INVISIBLE);
            holder.fName.setText("");
            holder.fBackground.setBackgroundResource(R.drawable.friend_invite_btn);
        } else {
            holder.fOnline.setVisibility(View.VISIBLE);
            holder.fPicture.setVisibility(View.VISIBLE);
            // Loads the friend's Facebook picture as a square of friends_image_size, using the
            // avatar drawable as a fallback.
            activity
                    .getApp()
                    .getImageManager()
                    .displayFacebookImage(
                            getItem(position).facebookIdString,
                            holder.fPicture,
                            R.drawable.avatar,
                            (int) parent.getContext().getResources()
                                    .getDimension(R.dimen.friends_image_size),
                            (int) parent.getContext().getResources()
                                    .getDimension(R.dimen.friends_image_size));
            // Busy is the default, so a status other than Online, Busy or Offline shows the busy
            // dot. Offline clears the background with resource 0.
            holder.fOnline.setBackgroundResource(R.drawable.friend_busy);
            if (getItem(position).getStatus() == PlayerInfo.Online) {
                holder.fOnline.setBackgroundResource(R.drawable.friend_online);
            } else if (getItem(position).getStatus() == PlayerInfo.Busy) {
                holder.fOnline.setBackgroundResource(R.drawable.friend_busy);
            } else if (getItem(position).getStatus() == PlayerInfo.Offline) {
                holder.fOnline.setBackgroundResource(0);
            }
            // Show only the first name; single-word names are shown whole
            String name = getItem(position).name;
            int spaceIndex = name.indexOf(" ");
            holder.fName.setText(spaceIndex < 0 ? name : name.substring(0, spaceIndex));
            // Positions are 0-based in the adapter and shown 1-based, so position 0 reads "1".
            holder.fPosition.setText((position + 1) + "");
            holder.fBackground.setBackgroundResource(R.drawable.card_friends_background);
            // Padding is zeroed here because the placeholder branch sets a different background on
            // the same recycled view.
            holder.fBackground.setPadding(0, 0, 0, 0);
        }
        return view;
    }

    private static class Holder {

        public FontTextView fName;
        public RoundedImageView fPicture;
        public ImageView fOnline;
        public FontTextView fPosition;
        public View fBackground;
    }
}
