/*
 * Keeps three in-memory lists of players: friends, pending invitations and friends invited. The
 * friends list is kept sorted by ranking points from high to low and is resorted after each
 * replacement or update. The getters return the stored lists themselves, so changes made by
 * callers change this manager's state.
 */
package rs.dorbevia.mindster.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rs.selvavik.player.message.PlayerInfo;

public class FriendsManager
{
    private ArrayList<PlayerInfo> friendsStatus = new ArrayList<>();
    private ArrayList<PlayerInfo> invitedFriends = new ArrayList<>();
    private ArrayList<PlayerInfo> pendingInvitations = new ArrayList<>();

    private void sortFriendsInPanel()
    {
        Collections.sort(friendsStatus, new Comparator<PlayerInfo>()
        {
            @Override
            public int compare(PlayerInfo one, PlayerInfo two)
            {
                // Subtracting in this order sorts from highest to lowest, e.g. 900 points comes
                // before 750.
                return two.rankingPoints - one.rankingPoints;
            }
        });
    }

    public void setFriends(ArrayList<PlayerInfo> friends)
    {
        // The caller's list is kept rather than copied, and the sort below reorders it in place.
        this.friendsStatus = friends;

        // A null list is replaced by an empty one, so the loops and sorts never see null.
        if(friendsStatus == null)
            this.friendsStatus = new ArrayList<>();

        sortFriendsInPanel();
    }

    public void updateFriend(PlayerInfo player)
    {
        for(PlayerInfo info : friendsStatus)
        {
            // Friends are matched by id; the break leaves the loop right after the removal, before
            // the iterator is used again.
            if(info.id == player.id)
            {
                friendsStatus.remove(info);
                break;
            }
        }

        // A new id is just added; in both cases the list is sorted again.
        friendsStatus.add(player);
        sortFriendsInPanel();
    }


    public ArrayList<PlayerInfo> getFriendsSorted()
    {
        return friendsStatus;
    }

    public PlayerInfo getFriend(long id)
    {
        for(PlayerInfo info : friendsStatus)
        {
            if(info.id == id)
                return info;
        }

        // Returns null when no friend has that id.
        return null;
    }

    public void addInvitation(PlayerInfo info)
    {
        if(info == null)
            return;

        // Duplicates are not checked, so a player can be added twice; remove drops only the first
        // equal entry.
        pendingInvitations.add(info);
    }

    // invitation

    public void removeInvitation(PlayerInfo info)
    {
        pendingInvitations.remove(info);
    }

    public ArrayList<PlayerInfo> getPendingInvitations()
    {
        return pendingInvitations;
    }

    public void clearPendingInvitations()
    {
        pendingInvitations.clear();
    }

    // friends invited

    public void addFriendInvited(PlayerInfo info)
    {
        // No null or duplicate check here, unlike addInvitation.
        invitedFriends.add(info);
    }

    public void removeFriendInvited(PlayerInfo info)
    {
        invitedFriends.remove(info);
    }

    public boolean isFriendInvited(PlayerInfo info)
    {
        return invitedFriends.contains(info);
    }

    public ArrayList<PlayerInfo> getInvitedFriends()
    {
        return invitedFriends;
    }

    public void clearInvitedFriends()
    {
        invitedFriends.clear();
    }
}
