/*
 * Supplies the name table that LocalizedNames2 uses to translate simulation names, system
 * categories and body names between seven languages. Each row holds one name, one column per
 * language in the order of LocalizedNames2.LANGUAGES: English, German, Spanish, French, Italian,
 * Dutch, Portuguese. The constructor only passes the locales up. The parent builds its
 * source-to-target map from getTable on the first translate call, so the table must be complete
 * before then.
 */
package syvidor;

import java.util.Locale;

/**
 * Multi-language name list.
 */

public final class LocalizedNames extends LocalizedNames2
{
	/**
	 * Every row needs seven entries, since the parent reads each row at the source and target
	 * columns and a shorter row throws when Portuguese is requested. Rows feed a HashMap keyed by
	 * the source column, so when two rows share a source entry the later row wins; the repeated
	 * Solar System row just stores the same value again. Multi-word entries such as "Planets,
	 * Moon" match only a whole name, while single-word rows such as Planets also translate words
	 * inside unknown names: "Planets 3" to German becomes "Planeten 3".
	 */
	private String[][] table =
	{
		{ "Sample Simulations", "Beispielsimulationen", "Simulaciones de muestra", "Simulations d'échantillon", "Simulazioni campione", "Proefsimulaties", "Simulações da Amostra" },
		{ "Abstract Systems", "Abstrakt Systeme", "Sistemas de Abstracto", "Systèmes d'abstrait", "Sistemi astratto", "Abstract systemen", "Sistemas de Abstrato" },
		{ "Exoplanet Systems", "Exoplaneten Systeme", "Sistemas de exoplanetas", "Systèmes d'exoplanètes", "Sistemi di pianeti extrasolare", "Exoplaneten systemen", "Sistemas de Exoplanetas" },
		{ "Solar System", "Sonnensystem", "Sistema solar", "Système solaire", "Sistema solare", "Zonnestelsel", "Sistema Solar" },
		{ "Solar System 2", "Sonnensystem 2", "Sistema solar 2", "Système solaire 2", "Sistema solare 2", "Zonnestelsel 2", "Sistema Solar 2" },
		{ "Space Missions", "Weltraum Missionen", "Misiones de espacio", "Missions d'espace", "Missioni spaziali", "Ruimte opdrachten", "Missãos Espacial" },
		{ "Collapsing Cloud", "Einstürzende Wolke", "Nube colapso", "Nuage effondrement", "Nube, collasso", "Instortende wolk", "Nuvem Colapso" },
		{ "Globular Cluster Collision", "Kugelhaufen Kollision", "Cúmulo globular colisión", "Amas globulaire collision", "Ammasso globulare, collisione", "Bolvormige sterrenhoop botsing", "Aglomerado Globular Colisão" },
		{ "Globular Cluster", "Kugelhaufen", "Cúmulo globular", "Amas globulaire", "Ammasso globulare", "Bolvormige sterrenhoop", "Aglomerado Globular" },
		{ "Many Body System", "Mehrkörpersystem", "Sistema de n-cuerpos", "Systèmes à n-corps", "Sistema degli n-corpi", "N-objecten systeem", "Sistema dos N-Corpos" },
		{ "Projectile", "Projektil", "Proyectil", "Projectile", "Proiettile", "Projectiel", "Projétil" },
		{ "Protoplanets 2D - 1", "Protoplaneten 2D - 1", "Protoplanetas 2D - 1", "Protoplanètes 2D - 1", "Protopianeti 2D - 1", "Protoplaneten 2D - 1", "Protoplanetas 2D - 1" },
		{ "Protoplanets 2D - 2", "Protoplaneten 2D - 2", "Protoplanetas 2D - 2", "Protoplanètes 2D - 2", "Protopianeti 2D - 2", "Protoplaneten 2D - 2", "Protoplanetas 2D - 2" },
		{ "Protoplanets 3D - 1", "Protoplaneten 3D - 1", "Protoplanetas 3D - 1", "Protoplanètes 3D - 1", "Protopianeti 3D - 1", "Protoplaneten 3D - 1", "Protoplanetas 3D - 1" },
		{ "Protoplanets 3D - 2", "Protoplaneten 3D - 2", "Protoplanetas 3D - 2", "Protoplanètes 3D - 2", "Protopianeti 3D - 2", "Protoplaneten 3D - 2", "Protoplanetas 3D - 2" },
		{ "Spiral Arms", "Spiralarme", "Brazos espirales", "Bras spirale", "Bracci spirale", "Spiraalarmen", "Braços Espirais" },
		{ "Three Body System", "Dreikörpersystem", "Sistema de tres cuerpos", "Systèmes à trois corps", "Sistema dei tre corpi", "Drie objecten systeem", "Sistema dos Três Corpos" },
		{ "Two Body System", "Zweikörpersystem", "Sistema de dos cuerpos", "Systèmes à deux corps", "Sistema dei due corpi", "Twee objecten systeem", "Sistema dos Dois Corpos" },
		{ "Planets, All Moons", "Planeten, Alle Monde", "Planetas, todos satélites", "Planètes, toutes lunes", "Pianeti, tutti i satelliti", "Planeten, alle manen", "Planetas, Todas Luas" },
		{ "Planets, Major Moons", "Planeten, Große Monde", "Planetas, satélites grandes", "Planètes, grandes lunes", "Pianeti, satelliti maggiori", "Planeten, grote manen", "Planetas, Luas Grandes" },
		{ "Planets, Moon, Asteroids", "Planeten, Mond, Asteroiden", "Planetas, Luna, asteroides", "Planètes, Lune, astéroïdes", "Pianeti, Luna, asteroidi", "Planeten, Maan, planetoïden", "Planetas, Lua, Asteróides" },
		{ "Planets, Moon, Comets", "Planeten, Mond, Kometen", "Planetas, Luna, cometas", "Planètes, Lune, comètes", "Pianeti, Luna, comete", "Planeten, Maan, kometen", "Planetas, Lua, Cometas" },
		{ "Planets, Moon, KBOs", "Planeten, Mond, KBOs", "Planetas, Luna, KBOs", "Planètes, Lune, KBOs", "Pianeti, Luna, KBOs", "Planeten, Maan, KBOs", "Planetas, Lua, KBOs" },
		{ "Planets, Moon", "Planeten, Mond", "Planetas, Luna", "Planètes, Lune", "Pianeti, Luna", "Planeten, Maan", "Planetas, Lua" },
		{ "Planets", "Planeten", "Planetas", "Planètes", "Pianeti", "Planeten", "Planetas" },
		{ "Solar System", "Sonnensystem", "Sistema solar", "Système solaire", "Sistema solare", "Zonnestelsel", "Sistema Solar" },
		{ "Asteroid 2004 FH", "Asteroid 2004 FH", "Asteroide 2004 FH", "Astéroïde 2004 FH", "Asteroide 2004 FH", "Planetoïde 2004 FH", "Asteróide 2004 FH" },
		{ "Asteroid Aphophis", "Asteroid Aphophis", "Asteroide Aphophis", "Astéroïde Aphophis", "Asteroide Aphophis", "Planetoïde Aphophis", "Asteróide Aphophis" },
		{ "Asteroid Toutatis", "Asteroid Toutatis", "Asteroide Toutatis", "Astéroïde Toutatis", "Asteroide Toutatis", "Planetoïde Toutatis", "Asteróide Toutatis" },
		{ "Comet Gehrels 3", "Komet Gehrels 3", "Cometa Gehrels 3", "Comète Gehrels 3", "Cometa Gehrels 3", "Komeet Gehrels 3", "Cometa Gehrels 3" },
		{ "Comet Hartley 2", "Komet Hartley 2", "Cometa Hartley 2", "Comète Hartley 2", "Cometa Hartley 2", "Komeet Hartley 2", "Cometa Hartley 2" },
		{ "Comet Oterma", "Komet Oterma", "Cometa Oterma", "Comète Oterma", "Cometa Oterma", "Komeet Oterma", "Cometa Oterma" },
		{ "Comet Shoemaker-Levy 9", "Komet Shoemaker-Levy 9", "Cometa Shoemaker-Levy 9", "Comète Shoemaker-Levy 9", "Cometa Shoemaker-Levy 9", "Komeet Shoemaker-Levy 9", "Cometa Shoemaker-Levy 9" },
		{ "Disaster!", "Katastrophe!", "\u00A1Desastre!", "Désastre!", "Disastro!", "Ramp!", "Desastre!" },
		{ "Earth Trojan", "Trojaner der Erde", "Troyano de la Tierra", "Trojan de la Terre", "Trojan della Terra", "Trojaans van de Aarde", "Trojan da Terra" },
		{ "Earth's Quasi-Moons", "Quasisatelliten von Erde", "Quasi-Satélites de la Tierra", "Quasi-Satellites de la Terre", "Quasi-satellite della Terra", "Quasi-manen van de Aarde", "Luas Quase da Terra" },
		{ "Tutorial", "Tutorenstunde", "Tutoría", "Didacticiel", "Tutorial", "Seminarium", "Seminário" },
	}; 

	/**
	 * Both locales must use one of the seven table languages, else the parent constructor throws
	 * IllegalArgumentException; the source locale also decides how names split into words.
	 */
	public LocalizedNames (Locale source, Locale target)
	{
		// The parent constructor runs before the table field is assigned, so it must not call
		// getTable; it only resolves the columns and the word breaker.
		super (source, target);
	}

	/**
	 * Returns the array itself, not a copy; the parent reads it once on first translate, so later
	 * changes are not seen by that instance.
	 */
	public final String[][] getTable()
	{
		return this.table;
	}
}
