package syvidor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Renumbers the bodies of a simulation saved before the version below, by matching their names to
 * localized names of fixed codes.
 */
public final class IdRemapper {
// **************************************************************
// STATE
// **************************************************************

   /**
    * The first version whose files are not renumbered.
    */
   private static final Version version = new Version("3.6", (byte) 0);

   /**
    * The languages whose names are searched.
    */
   private static final Locale[] LOCALES = {
      new Locale("en"),
      new Locale("de"),
      new Locale("es"),
      new Locale("fr"),
      new Locale("it"),
      new Locale("nl"),
      new Locale("pt"),
   };

   /**
    * In each group the first code goes to a planet and the rest to moons; the order inside a group
    * sets which code is tried first.
    */
   private static final int[] group199 = {
         199
   };

   private static final int[] group299 = {
         299
   };

   private static final int[] group399 = {
      399, 301
   };

   private static final int[] group499 = {
      499,
      401, 402
   };

   private static final int[] group599 = {
      599,
      501, 502, 503, 504, 505, 506,
      507, 508, 509, 510,
      511, 512, 513,
      514,
      515, 516, 517, 518, 519,
      520, 521, 522,
      523, 524, 525, 526, 527,
      528,
      529,
      530, 531, 532, 533, 534,
      535, 536, 537, 538,
      539, 540, 541, 542, 543,
      544, 545,
      546, 547, 548,
      549, 550,
      551, 552, 553, 554,
      555,
      556, 557, 558, 559,
      55060,
      560,
      55062,
      55064, 55065, 55066,
      55068,
      55070, 55071, 55074,
   };

   private static final int[] group699 = {
      699,
      601, 602, 603, 604, 605, 606, 607, 608, 609,
      610, 611, 612, 613, 614, 615,
      616, 617,
      618, 619, 620,
      621,
      622, 623, 624,
      625,
      626, 627,
      628,
      629, 630, 631, 632, 633, 634,
      635, 636,
      637, 638, 639, 640, 641, 642,
      643,
      644,
      645,
      646,
      647,
      648,
      649, 650,
      651,
      652, 653, 65035,
      65040,
      65041, 65045,
      65048, 65050,
      65055, 65056
   };

   private static final int[] group799 = {
      799,
      701, 702, 703, 704, 705 ,
      706,
      707, 708,
      709, 710, 711, 712,
      713, 714, 715, 716, 717,
      718,
      719,
      720, 721, 722,
      723,
      724, 725,
      726, 727
   };

   private static final int[] group899 = {
      899,
      801, 802, 803, 804,
      805, 806, 807, 808, 809, 810,
      811, 812, 813, 814
   };

   private static final int[] group999 = {
      999,
      901, 902, 903, 904, 905
   };

   /**
    * The first code of each group is assigned to a planet, the others to moons.
    */
   private static final int[][] groups = {
	   group199, group299, group399,
	   group499, group599, group699,
	   group799, group899, group999
   };
   
// **************************************************************
// ATTRIBUTES
// **************************************************************

   /**
    * The source system to renumber.
    */
   private Simulation source;

   /**
    * Maps old codes to new codes.
    */
   private HashMap remap;

// **************************************************************
// LIFECYCLE
// **************************************************************

   /**
    * Constructs a numbering map.
    *
    * @param source the system to renumber
    */
   public IdRemapper(Simulation source) {
      this.source = source;
      this.remap = new HashMap();
   }

   /**
    * Finalizes the object.
    * 
    * @throws Throwable if finalization fails
    */
   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

// **************************************************************
// LOOKUP
// **************************************************************

   /**
    * Returns a string representation of this object.
    *
    * @return its class name
    */
   @Override
   public final String toString() {
      return getClass().getName();
   }
   
   /**
    * Returns the new code for the given old one, or the given code
    * if it was not renumbered.
    * 
    * @param id the code to look up
    * 
    * @return the code associated with the given old one
    */
   public final int remapId(int id) {
      // Look up old ID
      if (remap.containsKey(id)) {
         return (Integer) remap.get(id);
      }

      return id;
   }

// **************************************************************
// RENUMBERING
// **************************************************************

   /**
    * Renumbers the bodies of the system whose names match the names
    * of the known codes.
    */
   public final void renumber() {
      // Only systems older than the supported version are renumbered
      if (source.version.compareVersion(version) >= 0) {
         throw new IllegalArgumentException();
      }

      // Offset every code by 1000000000
      FamilySystem particles = source.particles;
      int index = particles.families.size();
      while (--index >= 0) {
         Star root = particles.getFamily(index).state;
         final int oldId = root.code;
         // The offset moves every old code out of the range of the new codes, so a reassigned code
         // cannot collide with one not yet handled; remap keeps old to offset.
         int newId = oldId + 1000000000;
         remap.put(oldId, newId);
         root.code = newId;
      }
      // Without positions only the offset is applied.
      if (!source.hasPositions()) {
         return;
      }
      
      // Case 1: code 10 for a star
      index = particles.families.size();
      while (--index >= 0) {
         Star root = particles.getFamily(index).state;
         if (BodyType.fromCode(root.spectralType).isDescendantOf(BodyType.STAR)) {
            if (reassignId(root, 10)) {
               // Only the first matching star takes code 10; the loop stops after one
               // reassignment.
               break;
            }
         }
      }
      
      // Case 2: the first code of each group for a planet
      for (int groupIdx = 0; groupIdx<9; groupIdx++) {
         int newId = groups[groupIdx][0];
         index = particles.families.size();
         while (--index >= 0) {
            Star root = particles.getFamily(index).state;
            if (BodyType.fromCode(root.spectralType).isDescendantOf(BodyType.PLANET)) {
               // Each planet code is given to at most one body, the first matching one found from
               // the end of the list.
               if (reassignId(root, newId)) {
                  break;
               }
            }
         }         
      }
      
      // Case 3: the remaining codes of each group for moons
      for (int groupIdx = 0; groupIdx<9; groupIdx++) {
         for (int grIdx = 1; grIdx<groups[groupIdx].length; grIdx++) {
            int newId = groups[groupIdx][grIdx];
            index = particles.families.size();
            while (--index >= 0) {
               Star root = particles.getFamily(index).state;
               if (BodyType.fromCode(root.spectralType).isDescendantOf(BodyType.MOON)) {
                  // Each moon code is likewise given to at most one body.
                  if (reassignId(root, newId)) {
                     break;
                  }
               }
            }
         }
      }
      
      // Reassigned codes change the order of the families, so they are sorted again and the change
      // is signaled.
      Collections.sort(particles.families);
      particles.touch();
   }

// **************************************************************
// BASIC OPERATIONS
// **************************************************************

   /**
    * Reassigns the code to the new one if one of the localized names
    * for the new code matches the name of the body.
    * 
    * @param star  the object to reassign
    * @param newId the new code to assign
    * 
    * @return true if new code was assigned; false, otherwise
    */
   private boolean reassignId(Star star, int newId) {
      if (hasLocalizedName(star, newId)) {
         // Update the remap table
         final int lastId = star.code;
         // The entry whose value is the star's current code is redirected, so remapId maps the old
         // code straight to the final one.
         for (Map.Entry pairs : (Set<Map.Entry>) remap.entrySet()) {
            if (((Integer) pairs.getValue()).intValue() == lastId) {
               pairs.setValue(newId);
               break;
            }
         }

         star.code = newId;
         return true;
      }

      return false;
   }

   /**
    * Returns true if a localized name of the given code matches the
    * name of the body, ignoring case; false otherwise.
    * 
    * @param star     the object to search for
    * @param idOfStar the code to search for
    * 
    * @return true if the body matches; false, otherwise
    */
   private static boolean hasLocalizedName(Star star, int idOfStar) {
      final String key = Integer.toString(idOfStar);
      // Seven is the length of LOCALES; a name in any of these languages is enough to match.
      for (int index=0; index < 7; index++) {
         Locale locale = IdRemapper.LOCALES[index];
         try {
            ResourceBundle bundle = ResourceBundle.getBundle("Resources/Bundles/Object/Object", locale);
            if (bundle.getString(key).equalsIgnoreCase(star.name)) {
               return true;
            }
         }
         catch (NullPointerException exception) {
            System.out.println(exception);
         }
         catch (MissingResourceException exception) {
            System.out.println(exception);
         }
      }

      return false;
   }
}
