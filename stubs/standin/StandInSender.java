// Console server stand-in (see README).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

// The console, or the base of a player: what it is sent is printed and kept.
public class StandInSender implements CommandSender {

    public final List<String> messages = new ArrayList<>();
    final String name;
    final Set<String> permissions;

    public StandInSender(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }
}
