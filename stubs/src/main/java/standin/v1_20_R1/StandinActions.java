// Stand-in server: the console's player actions, "<player> <action> [arguments]", each firing the events a server fires and doing the host's part when not cancelled.
package standin.v1_20_R1;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityPortalEnterEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerRespawnEvent.RespawnReason;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

final class StandinActions {
	private static final List<String> ACTIONS = List.of("join", "quit", "chat", "hold", "move", "tp", "sneak", "right", "left", "place", "break",
			"interact", "hit", "click", "close", "drop", "eat", "die", "respawn", "sign", "tab", "pack", "enchant", "shoot", "fly");

	private StandinActions() {
	}

	static boolean isAction(String word) {
		return ACTIONS.contains(word);
	}

	static void act(StandinServer server, String line) {
		String[] w = line.trim().split("\\s+");
		Player p = server.getPlayerExact(w[0]);
		if (w[1].equals("quit")) {
			if (p != null) {
				server.quit(p);
			}
			return;
		}
		p = server.join(w[0]);
		String[] parts = line.split(" ", 3);
		String rest = parts.length > 2 ? parts[2] : "";
		ItemStack hand = p.getInventory().getItemInMainHand();
		hand = hand == null || hand.getType() == Material.AIR ? null : hand;
		boolean survival = p.getGameMode() == GameMode.SURVIVAL || p.getGameMode() == GameMode.ADVENTURE;
		switch (w[1]) {
		case "chat":
			AsyncPlayerChatEvent chat = call(server, new AsyncPlayerChatEvent(true, p, rest, new HashSet<>(server.getOnlinePlayers())));
			if (!chat.isCancelled()) {
				String said = String.format(chat.getFormat(), p.getDisplayName(), chat.getMessage());
				server.print(said);
				chat.getRecipients().forEach(r -> r.sendMessage(said));
			}
			break;
		case "hold":
			if (w[2].matches("\\d")) {
				p.getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
			} else {
				p.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1));
			}
			break;
		case "move":
			PlayerMoveEvent move = call(server, new PlayerMoveEvent(p, p.getLocation(), at(p, w, 2)));
			// a player teleported by a listener stays where the teleport put them, as on a server
			if (!move.isCancelled() && p.getLocation().equals(move.getFrom())) {
				((StandinEntity) p).setLocation(move.getTo());
				// stepping into a portal block, as on a server
				if (move.getTo().getBlock().getType() == Material.NETHER_PORTAL) {
					call(server, new EntityPortalEnterEvent(p, move.getTo().getBlock().getLocation()));
				}
			}
			break;
		case "tp":
			Location to = at(p, w, 2);
			if (w.length > 5) {
				to.setWorld(server.getWorld(w[5]));
			}
			p.teleport(to);
			break;
		case "sneak":
			if (!call(server, new PlayerToggleSneakEvent(p, !p.isSneaking())).isCancelled()) {
				p.setSneaking(!p.isSneaking());
				// a rider who sneaks gets off, as on a server
				if (p.isSneaking() && p.getVehicle() != null) {
					p.leaveVehicle();
				}
			}
			break;
		case "fly":
			// a double jump by a player allowed to fly starts or stops the flight, as the client asks and the server grants
			if (p.getAllowFlight() && !call(server, new PlayerToggleFlightEvent(p, !p.isFlying())).isCancelled()) {
				p.setFlying(!p.isFlying());
			}
			break;
		case "right":
		case "left":
			Block clicked = w.length > 4 ? at(p, w, 2).getBlock() : null;
			Action action = Action.valueOf(w[1].toUpperCase() + "_CLICK_" + (clicked == null ? "AIR" : "BLOCK"));
			PlayerInteractEvent interact = call(server, new PlayerInteractEvent(p, action, hand, clicked, clicked == null ? null : BlockFace.UP, EquipmentSlot.HAND));
			if (hand != null && hand.getType() == Material.FISHING_ROD && w[1].equals("right")) {
				fish(server, p);
			}
			// a lever flips (legacy data bit 8 = on), firing the redstone change as a server does
			if (action == Action.RIGHT_CLICK_BLOCK && interact.useInteractedBlock() != Event.Result.DENY) {
				StandinStations.open(p, clicked);
			}
			if (action == Action.RIGHT_CLICK_BLOCK && clicked.getType() == Material.LEVER && interact.useInteractedBlock() != Event.Result.DENY) {
				StandinWorld world = (StandinWorld) clicked.getWorld();
				int on = world.getData(clicked.getX(), clicked.getY(), clicked.getZ()) & 8;
				((StandinBlock) clicked).setData((byte) (8 - on));
				call(server, new BlockRedstoneEvent(clicked, on == 0 ? 0 : 15, on == 0 ? 15 : 0));
			}
			// a right-click into the air with armour in hand puts it on when that armour slot is empty (the air click comes cancelled, yet uses the item)
			String piece = hand == null || action != Action.RIGHT_CLICK_AIR ? "" : hand.getType().name();
			PlayerInventory inv = p.getInventory();
			if (piece.endsWith("_HELMET") && inv.getHelmet() == null) {
				inv.setHelmet(hand);
			} else if (piece.endsWith("_CHESTPLATE") && inv.getChestplate() == null) {
				inv.setChestplate(hand);
			} else if (piece.endsWith("_LEGGINGS") && inv.getLeggings() == null) {
				inv.setLeggings(hand);
			} else if (piece.endsWith("_BOOTS") && inv.getBoots() == null) {
				inv.setBoots(hand);
			} else {
				break;
			}
			inv.setItemInMainHand(null);
			break;
		case "place":
			place(server, p, at(p, w, 2).getBlock(), hand, survival);
			break;
		case "break":
			Block block = at(p, w, 2).getBlock();
			BlockBreakEvent breaking = call(server, new BlockBreakEvent(block, p));
			if (!breaking.isCancelled()) {
				if (survival && breaking.isDropItems()) {
					block.breakNaturally();
				} else {
					block.setType(Material.AIR);
				}
			}
			break;
		case "sign":
			// "sign x y z line|line|line|line": the player writes on the sign there; the server fires the change and keeps what it leaves
			String[] lines = {"", "", "", ""}, written = (w.length > 5 ? line.trim().split("\\s+", 6)[5] : "").split("\\|");
			System.arraycopy(written, 0, lines, 0, Math.min(4, written.length));
			Block signBlock = at(p, w, 2).getBlock();
			SignChangeEvent change = call(server, new SignChangeEvent(signBlock, p, lines));
			if (!change.isCancelled()) {
				Sign sign = (Sign) signBlock.getState();
				for (int i = 0; i < 4; i++) {
					sign.setLine(i, change.getLine(i));
				}
				sign.update();
			}
			break;
		case "interact":
			interact(server, p, entity(p, w), hand);
			break;
		case "hit":
			hit(server, p, entity(p, w), survival);
			break;
		case "click":
			click(server, p, Integer.parseInt(w[2]), w.length > 3 ? w[3] : "left");
			break;
		case "close":
			p.closeInventory();
			break;
		case "drop":
			if (hand != null) {
				p.getInventory().setItemInMainHand(hand.getAmount() > 1 ? withAmount(hand, hand.getAmount() - 1) : null);
				Item drop = p.getWorld().dropItemNaturally(p.getEyeLocation(), withAmount(hand, 1));
				if (call(server, new PlayerDropItemEvent(p, drop)).isCancelled()) {
					drop.remove();
					p.getInventory().setItemInMainHand(hand);
				}
			}
			break;
		case "eat":
			if (hand != null && !call(server, new PlayerItemConsumeEvent(p, hand.clone(), EquipmentSlot.HAND)).isCancelled()) {
				FoodLevelChangeEvent food = call(server, new FoodLevelChangeEvent(p, Math.min(20, p.getFoodLevel() + 4), hand));
				if (!food.isCancelled()) {
					p.setFoodLevel(food.getFoodLevel());
				}
				if (survival) {
					p.getInventory().setItemInMainHand(hand.getAmount() > 1 ? withAmount(hand, hand.getAmount() - 1) : null);
				}
			}
			break;
		case "die":
			die(server, p);
			break;
		case "shoot":
			shoot(server, p, hand, survival);
			break;
		case "enchant":
			StandinStations.enchant(server, p, Integer.parseInt(w[2]));
			break;
		case "tab":
			server.print("[tab " + p.getName() + "] " + String.join(" ", server.tabComplete(p, rest)));
			break;
		case "pack":
			call(server, new PlayerResourcePackStatusEvent(p, PlayerResourcePackStatusEvent.Status.valueOf(w[2].toUpperCase())));
			break;
		case "respawn":
			PlayerRespawnEvent respawn = call(server, new PlayerRespawnEvent(p, server.getWorlds().get(0).getSpawnLocation(), false, false, RespawnReason.DEATH));
			p.setHealth(20);
			// the player comes back without effects, fire or frost
			for (PotionEffect effect : p.getActivePotionEffects()) {
				p.removePotionEffect(effect.getType());
			}
			((StandinEntity) p).fireTicks = ((StandinEntity) p).freezeTicks = 0;
			((StandinEntity) p).setLocation(respawn.getRespawnLocation());
			break;
		default:
		}
	}

	private static <T extends Event> T call(StandinServer server, T event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	private static ItemStack withAmount(ItemStack item, int amount) {
		ItemStack copy = item.clone();
		copy.setAmount(amount);
		return copy;
	}

	// x y z from the words at i, in the player's world, keeping the way the player looks.
	private static Location at(Player p, String[] w, int i) {
		Location loc = p.getLocation().clone();
		loc.setX(Double.parseDouble(w[i]));
		loc.setY(Double.parseDouble(w[i + 1]));
		loc.setZ(Double.parseDouble(w[i + 2]));
		return loc;
	}

	// The entity with the id given after the action, else the nearest within 6 blocks that is not a dropped item.
	private static Entity entity(Player p, String[] w) {
		Entity found = null;
		for (Entity e : p.getWorld().getEntities()) {
			if (e == p || w.length < 3 && e instanceof Item) {
				continue;
			}
			if (w.length > 2 ? e.getEntityId() == Integer.parseInt(w[2])
					: e.getLocation().distance(p.getLocation()) <= 6 && (found == null || e.getLocation().distance(p.getLocation()) < found.getLocation().distance(p.getLocation()))) {
				found = e;
			}
		}
		if (found == null) {
			throw new IllegalArgumentException("No such entity near " + p.getName());
		}
		return found;
	}

	// The block is set first and put back if the event is cancelled, as on a server.
	private static void place(StandinServer server, Player p, Block block, ItemStack hand, boolean survival) {
		// an item frame hangs there as an entity
		if (hand != null && hand.getType() == Material.ITEM_FRAME) {
			p.getWorld().spawn(block.getLocation().add(0.5, 0, 0.5), ItemFrame.class);
			if (survival) {
				p.getInventory().setItemInMainHand(hand.getAmount() > 1 ? withAmount(hand, hand.getAmount() - 1) : null);
			}
		}
		if (hand == null || !hand.getType().isBlock()) {
			return;
		}
		BlockState replaced = block.getState();
		int amount = hand.getAmount();
		block.setType(hand.getType());
		BlockPlaceEvent event = call(server, new BlockPlaceEvent(block, replaced, block.getRelative(BlockFace.DOWN), hand, p, true, EquipmentSlot.HAND));
		if (event.isCancelled() || !event.canBuild()) {
			replaced.update(true);
		} else if (survival && hand.getAmount() == amount) {
			// the server takes one from the stack unless a listener already changed it
			p.getInventory().setItemInMainHand(hand.getAmount() > 1 ? withAmount(hand, hand.getAmount() - 1) : null);
		}
	}

	// A right-click on an entity: the client sends both interactions; an armour stand then swaps the held item with its own.
	private static void interact(StandinServer server, Player p, Entity e, ItemStack hand) {
		Vector position = new Vector(0, e instanceof LivingEntity ? ((LivingEntity) e).getEyeHeight() : 0, 0);
		if (call(server, new PlayerInteractAtEntityEvent(p, e, position, EquipmentSlot.HAND)).isCancelled()) {
			return;
		}
		if (!(e instanceof ArmorStand)) {
			// an empty item frame takes one of the held item
			if (!call(server, new PlayerInteractEntityEvent(p, e, EquipmentSlot.HAND)).isCancelled() && e instanceof ItemFrame
					&& ((ItemFrame) e).getItem() == null && hand != null) {
				((ItemFrame) e).setItem(withAmount(hand, 1));
				p.getInventory().setItemInMainHand(hand.getAmount() > 1 ? withAmount(hand, hand.getAmount() - 1) : null);
			}
			return;
		}
		ArmorStand stand = (ArmorStand) e;
		String type = hand == null ? "" : hand.getType().name();
		EquipmentSlot slot = type.endsWith("_HELMET") || hand == null && stand.getEquipment().getHelmet() != null ? EquipmentSlot.HEAD
				: type.endsWith("_CHESTPLATE") ? EquipmentSlot.CHEST : type.endsWith("_LEGGINGS") ? EquipmentSlot.LEGS
						: type.endsWith("_BOOTS") ? EquipmentSlot.FEET : EquipmentSlot.HAND;
		ItemStack standItem = stand.getEquipment().getItem(slot);
		if (!call(server, new org.bukkit.event.player.PlayerArmorStandManipulateEvent(p, stand, hand, standItem, slot, EquipmentSlot.HAND)).isCancelled()) {
			stand.getEquipment().setItem(slot, hand);
			p.getInventory().setItemInMainHand(standItem);
		}
	}

	// A hit: a living entity takes the damage (with its event); a stand breaks at once, dropping itself in survival and its equipment.
	private static void hit(StandinServer server, Player p, Entity e, boolean survival) {
		if (!(e instanceof ArmorStand)) {
			if (e instanceof LivingEntity) {
				((LivingEntity) e).damage(1, p);
			} else {
				call(server, new EntityDamageByEntityEvent(p, e, DamageCause.ENTITY_ATTACK, 1));
			}
		} else {
			// a server fires the hit on an invisible stand already cancelled; a stand the listeners removed does not break again
			EntityDamageByEntityEvent damage = new EntityDamageByEntityEvent(p, e, DamageCause.ENTITY_ATTACK, 1);
			damage.setCancelled(!((StandinArmorStand) e).visible);
			if (call(server, damage).isCancelled() || e.isDead()) {
				return;
			}
			if (survival) {
				e.getWorld().dropItemNaturally(e.getLocation(), new ItemStack(Material.ARMOR_STAND));
			}
			((StandinLivingEntity) e).die();
		}
	}

	// A full bow draw with the first arrows carried: the bow event and the arrow's launch, then the arrow flies along the look and hits the first
	// living entity (the hit event, 6 damage by the arrow, which is used up) or block within 60 blocks (the hit event).
	private static void shoot(StandinServer server, Player p, ItemStack bow, boolean survival) {
		int slot = p.getInventory().first(Material.ARROW);
		if (bow == null || bow.getType() != Material.BOW || slot < 0) {
			return;
		}
		ItemStack arrows = p.getInventory().getItem(slot);
		StandinArrow arrow = new StandinArrow(p.getEyeLocation(), p);
		if (call(server, new EntityShootBowEvent(p, bow, withAmount(arrows, 1), arrow, EquipmentSlot.HAND, 1, true)).isCancelled()
				|| call(server, new ProjectileLaunchEvent(arrow)).isCancelled()) {
			arrow.remove();
			return;
		}
		if (survival) {
			p.getInventory().setItem(slot, arrows.getAmount() > 1 ? withAmount(arrows, arrows.getAmount() - 1) : null);
		}
		Vector look = p.getLocation().getDirection();
		RayTraceResult target = ((StandinWorld) p.getWorld()).rayTraceEntities(p.getEyeLocation(), look, 60, 0, e -> e != p && e instanceof LivingEntity);
		RayTraceResult ground = p.getWorld().rayTraceBlocks(p.getEyeLocation(), look, 60);
		if (target != null && (ground == null || target.getHitPosition().distance(p.getEyeLocation().toVector()) < ground.getHitPosition().distance(p.getEyeLocation().toVector()))) {
			call(server, new ProjectileHitEvent(arrow, target.getHitEntity()));
			((StandinLivingEntity) target.getHitEntity()).damage(6, arrow, DamageCause.PROJECTILE);
			arrow.remove();
		} else if (ground != null) {
			arrow.setLocation(ground.getHitPosition().toLocation(p.getWorld()));
			call(server, new ProjectileHitEvent(arrow, ground.getHitBlock()));
		}
	}

	// A fishing rod used: a cast (the hook lands on the first block within 30 blocks of the look, else 15 blocks ahead),
	// or the reel-in of the hook out (IN_GROUND for a hook in a block), each with its event.
	private static void fish(StandinServer server, Player p) {
		StandinFishHook hook = StandinFishHook.of(p);
		if (hook == null) {
			RayTraceResult ground = p.getWorld().rayTraceBlocks(p.getEyeLocation(), p.getLocation().getDirection(), 30);
			Location at = ground != null ? ground.getHitPosition().toLocation(p.getWorld()) : p.getEyeLocation().add(p.getLocation().getDirection().multiply(15));
			hook = new StandinFishHook(at, p, ground != null);
			if (call(server, new PlayerFishEvent(p, null, hook, EquipmentSlot.HAND, PlayerFishEvent.State.FISHING)).isCancelled()) {
				hook.remove();
			}
		} else {
			call(server, new PlayerFishEvent(p, null, hook, EquipmentSlot.HAND, hook.inGround ? PlayerFishEvent.State.IN_GROUND : PlayerFishEvent.State.REEL_IN));
			hook.remove();
		}
	}

	// A player's death: the death event, the drops unless the world keeps inventories, and the death message.
	static void die(StandinServer server, Player p) {
		if (p.getHealth() > 0) {
			// killed outright, as by /kill: the server records the damage that killed
			p.setLastDamageCause(new EntityDamageEvent(p, DamageCause.VOID, p.getHealth()));
		}
		p.setHealth(0);
		List<ItemStack> drops = new ArrayList<>();
		for (ItemStack item : p.getInventory().getContents()) {
			if (item != null && item.getType() != Material.AIR) {
				drops.add(item);
			}
		}
		PlayerDeathEvent death = call(server, new PlayerDeathEvent(p, drops, 0, p.getName() + deathMessage(p.getLastDamageCause())));
		if (!p.getWorld().getGameRuleValue(GameRule.KEEP_INVENTORY)) {
			death.getDrops().forEach(item -> p.getWorld().dropItemNaturally(p.getLocation(), item));
			p.getInventory().clear();
		}
		if (death.getDeathMessage() != null) {
			server.broadcastMessage(death.getDeathMessage());
		}
	}

	// The vanilla death message for the last damage: by a mob or player, by wither, fire or freezing, else a plain death.
	private static String deathMessage(EntityDamageEvent cause) {
		if (cause instanceof EntityDamageByEntityEvent) {
			return " was slain by " + ((EntityDamageByEntityEvent) cause).getDamager().getName();
		}
		DamageCause type = cause == null ? DamageCause.CUSTOM : cause.getCause();
		return type == DamageCause.WITHER ? " withered away" : type == DamageCause.FIRE_TICK ? " burned to death" : type == DamageCause.FREEZE ? " froze to death" : " died";
	}

	// A click on a raw slot of the open view: the click event, then the host moves the items between slot and cursor.
	private static void click(StandinServer server, Player p, int raw, String how) {
		InventoryView view = p.getOpenInventory();
		ItemStack current = view.getItem(raw);
		ItemStack cursor = view.getCursor();
		boolean hasCurrent = current != null && current.getType() != Material.AIR;
		boolean hasCursor = cursor != null && cursor.getType() != Material.AIR;
		ClickType click = how.equals("shift") ? ClickType.SHIFT_LEFT : how.equals("right") ? ClickType.RIGHT : ClickType.LEFT;
		if (raw == 0 && view.getTopInventory() instanceof CraftingInventory) {
			craft(server, view, click, current, cursor);
			return;
		}
		InventoryAction action;
		if (click == ClickType.SHIFT_LEFT) {
			action = hasCurrent ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.NOTHING;
		} else if (!hasCursor) {
			action = !hasCurrent ? InventoryAction.NOTHING : click == ClickType.RIGHT ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL;
		} else if (!hasCurrent || current.isSimilar(cursor)) {
			action = click == ClickType.RIGHT ? InventoryAction.PLACE_ONE : InventoryAction.PLACE_ALL;
		} else {
			action = InventoryAction.SWAP_WITH_CURSOR;
		}
		SlotType type = raw < view.getTopInventory().getSize() ? SlotType.CONTAINER : view.convertSlot(raw) < 9 ? SlotType.QUICKBAR : SlotType.CONTAINER;
		// a plug-in that opened another inventory meanwhile stops the click, as on a server
		if (call(server, new InventoryClickEvent(view, type, raw, click, action)).isCancelled() || p.getOpenInventory() != view) {
			return;
		}
		int room = hasCurrent ? current.getMaxStackSize() - current.getAmount() : hasCursor ? cursor.getMaxStackSize() : 0;
		switch (action) {
		case MOVE_TO_OTHER_INVENTORY:
			boolean top = raw < view.getTopInventory().getSize();
			view.setItem(raw, (top ? view.getBottomInventory() : view.getTopInventory()).addItem(current).values().stream().findFirst().orElse(null));
			break;
		case PICKUP_ALL:
			view.setCursor(current);
			view.setItem(raw, null);
			break;
		case PICKUP_HALF:
			int half = (current.getAmount() + 1) / 2;
			view.setCursor(withAmount(current, half));
			view.setItem(raw, current.getAmount() > half ? withAmount(current, current.getAmount() - half) : null);
			break;
		case PLACE_ALL:
		case PLACE_ONE:
			int moved = Math.min(room, action == InventoryAction.PLACE_ONE ? 1 : cursor.getAmount());
			view.setItem(raw, withAmount(cursor, (hasCurrent ? current.getAmount() : 0) + moved));
			view.setCursor(cursor.getAmount() > moved ? withAmount(cursor, cursor.getAmount() - moved) : null);
			break;
		case SWAP_WITH_CURSOR:
			view.setItem(raw, cursor);
			view.setCursor(current);
			break;
		default:
		}
		if (raw < view.getTopInventory().getSize() || action == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
			if (view.getTopInventory() instanceof CraftingInventory) {
				prepare(server, view);
			}
			StandinStations.update(server, view, raw == 2 && hasCurrent && view.getItem(2) == null);
		}
	}

	// A changed crafting grid: the server puts the matching recipe's result in slot 0, then lets plug-ins change it.
	private static void prepare(StandinServer server, InventoryView view) {
		CraftingInventory grid = (CraftingInventory) view.getTopInventory();
		Recipe recipe = grid.getRecipe();
		grid.setItem(0, recipe == null ? null : recipe.getResult());
		call(server, new PrepareItemCraftEvent(grid, view, false));
	}

	// A click on the result: the craft event, then one of each grid stack is used and the result goes to the cursor (shift: the inventory).
	private static void craft(StandinServer server, InventoryView view, ClickType click, ItemStack result, ItemStack cursor) {
		boolean hasCursor = cursor != null && cursor.getType() != Material.AIR;
		if (result == null || result.getType() == Material.AIR || click != ClickType.SHIFT_LEFT && hasCursor
				&& (!cursor.isSimilar(result) || cursor.getAmount() + result.getAmount() > cursor.getMaxStackSize())) {
			return;
		}
		CraftingInventory grid = (CraftingInventory) view.getTopInventory();
		InventoryAction action = click == ClickType.SHIFT_LEFT ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.PICKUP_ALL;
		Recipe recipe = grid.getRecipe();
		// a result that only a plug-in put there has no recipe: the server then fires a plain click
		if (call(server, recipe == null ? new InventoryClickEvent(view, SlotType.RESULT, 0, click, action) : new CraftItemEvent(recipe, view, SlotType.RESULT, 0, click, action)).isCancelled()) {
			return;
		}
		if (click == ClickType.SHIFT_LEFT) {
			view.getBottomInventory().addItem(result.clone());
		} else {
			view.setCursor(hasCursor ? withAmount(cursor, cursor.getAmount() + result.getAmount()) : result.clone());
		}
		for (int slot = 1; slot < grid.getSize(); slot++) {
			ItemStack item = grid.getItem(slot);
			if (item != null) {
				grid.setItem(slot, item.getAmount() > 1 ? withAmount(item, item.getAmount() - 1) : null);
			}
		}
		prepare(server, view);
	}
}
