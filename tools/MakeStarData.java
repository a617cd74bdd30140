/*
 * Builds the star and constellation resource files from the tables held in this class, using the
 * program's own classes to encode them. main turns each STARS row into a star with position,
 * luminosity, colour and catalogue data, checks that colour and constellation read back as given,
 * sorts the stars into the eight octants of a one-level FaintStarTree and writes Stars.dat. It
 * then finds each constellation's label direction from a sampled sky grid, resolves FIGURES into
 * star chains, and reads Boundaries.txt with readGrid, which must run before outline and bridge
 * because they read the static grid, cells and borders it fills. Finally one Constellation record
 * per CONSTELLATIONS row is written to Constellations.dat.
 */
package syvidor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Writes Resources/Stars/Stars.dat and Constellations.dat with the program's own writeTo methods.
 * Build the program, then: javac -cp target/classes -d /tmp/gen tools/MakeStarData.java and
 * java -cp target/classes:/tmp/gen:src/main/resources syvidor.MakeStarData src/main/resources/Resources/Stars
 */
public final class MakeStarData
{
    /**
     * Bright stars: name; Bayer; Flamsteed; constellation; HR; HD; HIP; BD; RA J2000 (h m s);
     * Dec J2000 (d m s); V; B-V; parallax (mas); luminosity class (1 = I ... 5 = V).
     */
    static final String[] STARS = {
        "Sirius;Alp;9;CMa;2491;48915;32349;BD-16 1591;06 45 08.92;-16 42 58.0;-1.46;0.00;379.21;5",
        "Canopus;Alp;0;Car;2326;45348;30438;;06 23 57.11;-52 41 44.4;-0.74;0.15;10.55;2",
        "Arcturus;Alp;16;Boo;5340;124897;69673;BD+19 2777;14 15 39.67;+19 10 56.7;-0.05;1.23;88.83;3",
        "Rigil Kentaurus;Alp1;0;Cen;5459;128620;71683;;14 39 36.49;-60 50 02.4;-0.01;0.71;747.1;5",
        "Vega;Alp;3;Lyr;7001;172167;91262;BD+38 3238;18 36 56.34;+38 47 01.3;0.03;0.00;130.23;5",
        "Capella;Alp;13;Aur;1708;34029;24608;BD+45 1077;05 16 41.36;+45 59 52.8;0.08;0.80;76.20;3",
        "Rigel;Bet;19;Ori;1713;34085;24436;BD-08 1063;05 14 32.27;-08 12 05.9;0.13;-0.03;3.78;1",
        "Procyon;Alp;10;CMi;2943;61421;37279;BD+05 1739;07 39 18.12;+05 13 30.0;0.34;0.42;284.56;4",
        "Achernar;Alp;0;Eri;472;10144;7588;;01 37 42.85;-57 14 12.3;0.46;-0.16;23.39;5",
        "Betelgeuse;Alp;58;Ori;2061;39801;27989;BD+07 1055;05 55 10.31;+07 24 25.4;0.50;1.85;6.55;1",
        "Hadar;Bet;0;Cen;5267;122451;68702;;14 03 49.41;-60 22 22.9;0.61;-0.23;8.32;3",
        "Altair;Alp;53;Aql;7557;187642;97649;BD+08 4236;19 50 47.00;+08 52 06.0;0.76;0.22;194.95;5",
        "Acrux;Alp1;0;Cru;4730;108248;60718;;12 26 35.90;-63 05 56.7;0.76;-0.24;10.13;4",
        "Aldebaran;Alp;87;Tau;1457;29139;21421;BD+16 629;04 35 55.24;+16 30 33.5;0.86;1.54;48.94;3",
        "Antares;Alp;21;Sco;6134;148478;80763;;16 29 24.46;-26 25 55.2;0.96;1.83;5.89;1",
        "Spica;Alp;67;Vir;5056;116658;65474;BD-10 3672;13 25 11.58;-11 09 40.8;0.97;-0.23;13.06;3",
        "Pollux;Bet;78;Gem;2990;62509;37826;BD+28 1463;07 45 18.95;+28 01 34.3;1.14;1.00;96.54;3",
        "Fomalhaut;Alp;24;PsA;8728;216956;113368;;22 57 39.05;-29 37 20.1;1.16;0.09;129.81;5",
        "Deneb;Alp;50;Cyg;7924;197345;102098;BD+44 3541;20 41 25.91;+45 16 49.2;1.25;0.09;2.31;1",
        "Mimosa;Bet;0;Cru;4853;111123;62434;;12 47 43.27;-59 41 19.6;1.25;-0.23;11.71;3",
        "Regulus;Alp;32;Leo;3982;87901;49669;BD+12 2149;10 08 22.31;+11 58 02.0;1.35;-0.11;41.13;4",
        "Adhara;Eps;21;CMa;2618;52089;33579;;06 58 37.55;-28 58 19.5;1.50;-0.21;8.05;2",
        "Castor;Alp;66;Gem;2891;60179;36850;;07 34 35.86;+31 53 17.8;1.58;0.03;64.12;5",
        "Shaula;Lam;35;Sco;6527;158926;85927;;17 33 36.52;-37 06 13.8;1.62;-0.22;5.71;4",
        "Bellatrix;Gam;24;Ori;1790;35468;25336;;05 25 07.86;+06 20 58.9;1.64;-0.22;12.92;3",
        "Elnath;Bet;112;Tau;1791;35497;25428;;05 26 17.51;+28 36 26.8;1.65;-0.13;24.36;3",
        "Miaplacidus;Bet;0;Car;3685;80007;45238;;09 13 11.98;-69 43 01.9;1.67;0.07;28.82;3",
        "Alnilam;Eps;46;Ori;1903;37128;26311;;05 36 12.81;-01 12 06.9;1.69;-0.18;1.65;1",
        "Gacrux;Gam;0;Cru;4763;108903;61084;;12 31 09.96;-57 06 47.6;1.64;1.60;36.83;3",
        "Alnair;Alp;0;Gru;8425;209952;109268;;22 08 13.98;-46 57 39.5;1.74;-0.13;32.29;5",
        "Alnitak;Zet;50;Ori;1948;37742;26727;;05 40 45.53;-01 56 33.3;1.77;-0.21;4.43;1",
        "Alioth;Eps;77;UMa;4905;112185;62956;;12 54 01.75;+55 57 35.4;1.77;-0.02;39.51;3",
        "Dubhe;Alp;50;UMa;4301;95689;54061;;11 03 43.67;+61 45 03.7;1.79;1.07;26.54;3",
        "Mirfak;Alp;33;Per;1017;20902;15863;;03 24 19.37;+49 51 40.2;1.79;0.48;6.44;1",
        "Wezen;Del;25;CMa;2693;54605;34444;;07 08 23.48;-26 23 35.5;1.83;0.68;1.82;1",
        "Kaus Australis;Eps;20;Sgr;6879;169022;90185;;18 24 10.32;-34 23 04.6;1.85;-0.03;22.76;3",
        "Avior;Eps;0;Car;3307;71129;41037;;08 22 30.84;-59 30 34.1;1.86;1.28;5.39;3",
        "Alkaid;Eta;85;UMa;5191;120315;67301;;13 47 32.44;+49 18 47.8;1.86;-0.19;31.38;5",
        "Sargas;The;0;Sco;6553;159532;86228;;17 37 19.13;-42 59 52.2;1.86;0.40;10.86;2",
        "Menkalinan;Bet;34;Aur;2088;40183;28360;;05 59 31.72;+44 56 50.8;1.90;0.03;39.72;4",
        "Alhena;Gam;24;Gem;2421;47105;31681;;06 37 42.71;+16 23 57.4;1.92;0.00;29.84;4",
        "Peacock;Alp;0;Pav;7790;193924;100751;;20 25 38.86;-56 44 06.3;1.94;-0.20;18.24;4",
        "Polaris;Alp;1;UMi;424;8890;11767;BD+88 8;02 31 49.09;+89 15 50.8;1.98;0.60;7.54;1",
        "Mirzam;Bet;2;CMa;2294;44743;30324;;06 22 41.99;-17 57 21.3;1.98;-0.23;6.62;2",
        "Alphard;Alp;30;Hya;3748;81797;46390;;09 27 35.24;-08 39 31.0;1.98;1.44;18.09;2",
        "Hamal;Alp;13;Ari;617;12929;9884;;02 07 10.41;+23 27 44.7;2.01;1.15;49.56;3",
        "Diphda;Bet;16;Cet;188;4128;3419;;00 43 35.37;-17 59 11.8;2.04;1.02;33.86;3",
        "Nunki;Sig;34;Sgr;7121;175191;92855;;18 55 15.93;-26 17 48.2;2.05;-0.13;14.32;5",
        "Mirach;Bet;43;And;337;6860;5447;;01 09 43.92;+35 37 14.0;2.05;1.58;16.52;3",
        "Alpheratz;Alp;21;And;15;358;677;;00 08 23.26;+29 05 25.6;2.06;-0.11;33.62;4",
        "Saiph;Kap;53;Ori;2004;38771;27366;;05 47 45.39;-09 40 10.6;2.06;-0.17;5.04;1",
        "Rasalhague;Alp;55;Oph;6556;159561;86032;;17 34 56.07;+12 33 36.1;2.07;0.15;67.13;3",
        "Kochab;Bet;7;UMi;5563;131873;72607;;14 50 42.33;+74 09 19.8;2.08;1.47;24.91;3",
        "Almach;Gam1;57;And;603;12533;9640;;02 03 53.95;+42 19 47.0;2.10;1.37;9.19;2",
        "Algol;Bet;26;Per;936;19356;14576;;03 08 10.13;+40 57 20.3;2.12;-0.05;35.14;5",
        "Denebola;Bet;94;Leo;4534;102647;57632;;11 49 03.58;+14 34 19.4;2.14;0.09;90.91;5",
        "Sadr;Gam;37;Cyg;7796;194093;100453;;20 22 13.70;+40 15 24.0;2.23;0.67;1.78;1",
        "Eltanin;Gam;33;Dra;6705;164058;87833;;17 56 36.37;+51 29 20.0;2.23;1.52;21.14;3",
        "Mintaka;Del;34;Ori;1852;36486;25930;;05 32 00.40;-00 17 56.7;2.23;-0.22;4.71;2",
        "Mizar;Zet1;79;UMa;5054;116656;65378;;13 23 55.54;+54 55 31.3;2.23;0.02;38.01;5",
        "Zosma;Del;68;Leo;4357;97603;54872;;11 14 06.50;+20 31 25.4;2.56;0.12;55.82;5",
        "Schedar;Alp;18;Cas;168;3712;3179;;00 40 30.44;+56 32 14.4;2.24;1.17;14.29;3",
        "Caph;Bet;11;Cas;21;432;746;;00 09 10.69;+59 08 59.2;2.28;0.34;59.58;3",
        "Dschubba;Del;7;Sco;5953;143275;78401;;16 00 20.01;-22 37 18.1;2.29;-0.12;6.64;4",
        "Merak;Bet;48;UMa;4295;95418;53910;;11 01 50.48;+56 22 56.7;2.37;-0.02;40.90;5",
        "Enif;Eps;8;Peg;8308;206778;107315;;21 44 11.16;+09 52 30.0;2.39;1.53;4.73;1",
        "Scheat;Bet;53;Peg;8775;217906;113881;;23 03 46.46;+28 04 58.0;2.42;1.67;16.64;2",
        "Phecda;Gam;64;UMa;4554;103287;58001;;11 53 49.85;+53 41 41.1;2.44;0.00;39.21;5",
        "\u03b3 Cas;Gam;27;Cas;264;5394;4427;;00 56 42.53;+60 43 00.3;2.47;-0.15;5.94;4",
        "Gienah;Eps;53;Cyg;7949;197989;102488;;20 46 12.68;+33 58 12.9;2.48;1.03;44.86;3",
        "Markab;Alp;54;Peg;8781;218045;113963;;23 04 45.65;+15 12 19.0;2.49;-0.04;24.46;3",
        "Menkar;Alp;92;Cet;911;18884;14135;;03 02 16.77;+04 05 23.1;2.54;1.64;13.09;3",
        "Acrab;Bet1;8;Sco;5984;144217;78820;;16 05 26.23;-19 48 19.6;2.62;-0.07;8.07;5",
        "Sheratan;Bet;6;Ari;553;11636;8903;;01 54 38.41;+20 48 28.9;2.64;0.13;55.60;5",
        "Ruchbah;Del;37;Cas;403;8538;6686;;01 25 48.95;+60 14 07.0;2.68;0.13;32.81;4",
        "Tarazed;Gam;50;Aql;7525;186791;97278;;19 46 15.58;+10 36 47.7;2.72;1.52;7.08;2",
        "Imai;Del;0;Cru;4656;106490;59747;;12 15 08.72;-58 44 56.1;2.79;-0.23;9.45;4",
        "Fawaris;Del;18;Cyg;7528;186882;97165;;19 44 58.48;+45 07 50.9;2.87;-0.03;19.77;3",
        "Albireo;Bet1;6;Cyg;7417;183912;95947;;19 30 43.28;+27 57 34.8;3.08;1.13;7.51;2",
        "Megrez;Del;69;UMa;4660;106591;59774;;12 15 25.56;+57 01 57.4;3.31;0.08;40.05;5",
        "Segin;Eps;45;Cas;542;11415;8886;;01 54 23.73;+63 40 12.4;3.38;-0.15;7.38;3",
        "Alshain;Bet;60;Aql;7602;188512;98036;;19 55 18.79;+06 24 24.3;3.71;0.86;73.00;4",
    };

    /** Stick figures: constellation, then star names; "-" breaks the line. */
    static final String[] FIGURES = {
        "Ori;Betelgeuse;Alnitak;Saiph;-;Bellatrix;Mintaka;Rigel;-;Betelgeuse;Bellatrix;-;Mintaka;Alnilam;Alnitak",
        "UMa;Alkaid;Mizar;Alioth;Megrez;Dubhe;Merak;Phecda;Megrez",
        "Cas;Caph;Schedar;\u03b3 Cas;Ruchbah;Segin",
        "Cru;Acrux;Gacrux;-;Mimosa;Imai",
        "Cyg;Deneb;Sadr;Albireo;-;Gienah;Sadr;Fawaris",
        "Aql;Tarazed;Altair;Alshain",
        "CMa;Mirzam;Sirius;Wezen;Adhara",
        "Gem;Castor;Pollux;Alhena",
        "Leo;Regulus;Zosma;Denebola",
        "Sco;Acrab;Dschubba;Antares;Sargas;Shaula",
        "Cen;Rigil Kentaurus;Hadar",
        "Tau;Aldebaran;Elnath",
        "Aur;Capella;Menkalinan",
        "Per;Mirfak;Algol",
        "And;Alpheratz;Mirach;Almach",
        "Peg;Alpheratz;Scheat;Markab;Enif",
        "UMi;Polaris;Kochab",
        "Ari;Hamal;Sheratan",
        "Sgr;Kaus Australis;Nunki",
    };

    /** The 88 constellations: key; name; genitive. */
    static final String[] CONSTELLATIONS = {
        "And;Andromeda;Andromedae", "Ant;Antlia;Antliae", "Aps;Apus;Apodis", "Aqr;Aquarius;Aquarii",
        "Aql;Aquila;Aquilae", "Ara;Ara;Arae", "Ari;Aries;Arietis", "Aur;Auriga;Aurigae",
        "Boo;Bo\u00f6tes;Bo\u00f6tis", "Cae;Caelum;Caeli", "Cam;Camelopardalis;Camelopardalis", "Cnc;Cancer;Cancri",
        "CVn;Canes Venatici;Canum Venaticorum", "CMa;Canis Major;Canis Majoris", "CMi;Canis Minor;Canis Minoris",
        "Cap;Capricornus;Capricorni", "Car;Carina;Carinae", "Cas;Cassiopeia;Cassiopeiae", "Cen;Centaurus;Centauri",
        "Cep;Cepheus;Cephei", "Cet;Cetus;Ceti", "Cha;Chamaeleon;Chamaeleontis", "Cir;Circinus;Circini",
        "Col;Columba;Columbae", "Com;Coma Berenices;Comae Berenices", "CrA;Corona Australis;Coronae Australis",
        "CrB;Corona Borealis;Coronae Borealis", "Crv;Corvus;Corvi", "Crt;Crater;Crateris", "Cru;Crux;Crucis",
        "Cyg;Cygnus;Cygni", "Del;Delphinus;Delphini", "Dor;Dorado;Doradus", "Dra;Draco;Draconis",
        "Equ;Equuleus;Equulei", "Eri;Eridanus;Eridani", "For;Fornax;Fornacis", "Gem;Gemini;Geminorum",
        "Gru;Grus;Gruis", "Her;Hercules;Herculis", "Hor;Horologium;Horologii", "Hya;Hydra;Hydrae",
        "Hyi;Hydrus;Hydri", "Ind;Indus;Indi", "Lac;Lacerta;Lacertae", "Leo;Leo;Leonis", "LMi;Leo Minor;Leonis Minoris",
        "Lep;Lepus;Leporis", "Lib;Libra;Librae", "Lup;Lupus;Lupi", "Lyn;Lynx;Lyncis", "Lyr;Lyra;Lyrae",
        "Men;Mensa;Mensae", "Mic;Microscopium;Microscopii", "Mon;Monoceros;Monocerotis", "Mus;Musca;Muscae",
        "Nor;Norma;Normae", "Oct;Octans;Octantis", "Oph;Ophiuchus;Ophiuchi", "Ori;Orion;Orionis", "Pav;Pavo;Pavonis",
        "Peg;Pegasus;Pegasi", "Per;Perseus;Persei", "Phe;Phoenix;Phoenicis", "Pic;Pictor;Pictoris",
        "Psc;Pisces;Piscium", "PsA;Piscis Austrinus;Piscis Austrini", "Pup;Puppis;Puppis", "Pyx;Pyxis;Pyxidis",
        "Ret;Reticulum;Reticuli", "Sge;Sagitta;Sagittae", "Sgr;Sagittarius;Sagittarii", "Sco;Scorpius;Scorpii",
        "Scl;Sculptor;Sculptoris", "Sct;Scutum;Scuti", "Ser;Serpens;Serpentis", "Sex;Sextans;Sextantis",
        "Tau;Taurus;Tauri", "Tel;Telescopium;Telescopii", "Tri;Triangulum;Trianguli",
        "TrA;Triangulum Australe;Trianguli Australis", "Tuc;Tucana;Tucanae", "UMa;Ursa Major;Ursae Majoris",
        "UMi;Ursa Minor;Ursae Minoris", "Vel;Vela;Velorum", "Vir;Virgo;Virginis", "Vol;Volans;Volantis",
        "Vul;Vulpecula;Vulpeculae",
    };

    static final double PARSEC = 3.0856775814913673E16; // metres
    static final double SOLAR_LUMINOSITY = 3.828E26;    // watts, as in Star2.getBolometricMagnitude

    /**
     * args[0] is the folder that holds Boundaries.txt and receives Stars.dat and
     * Constellations.dat; with no argument the first line throws ArrayIndexOutOfBoundsException.
     */
    public static void main(final String[] args) throws IOException {
        final String folder = args[0];
        // Raw collections: the list and the map values are the stars built below, cast back to
        // Star2 where they are read.
        final List stars = new ArrayList();
        final Map byName = new HashMap();
        // extent ends as the largest absolute coordinate of any star, in metres, and sizes the
        // octree cube.
        double extent = 0.0;
        double minMag = Double.POSITIVE_INFINITY, maxMag = Double.NEGATIVE_INFINITY;
        for (final String line : STARS) {
            // The limit -1 keeps every empty field, so the column indices used below stay fixed.
            final String[] f = line.split(";", -1);
            // Right ascension in hours times 15 gives degrees; Sirius, 06 45 08.92, is 6.75248 h,
            // or 101.287 degrees.
            final double ra = Math.toRadians(15.0 * sexagesimal(f[8]));
            final double dec = Math.toRadians(sexagesimal(f[9]));
            final double v = Double.parseDouble(f[10]);
            final double bv = Double.parseDouble(f[11]);
            // Parallax in milliarcseconds gives 1000 / p parsecs; Sirius, 379.21 mas, lies 2.637
            // pc away, about 8.14e16 m.
            final double distance = PARSEC * 1000.0 / Double.parseDouble(f[12]);
            final SinglePrecisionStar star = new SinglePrecisionStar();
            star.name = f[0];
            // The luminosity class digit picks an entry of this byte array, which
            // BodyType.fromCode turns into the star type; a digit above 5 throws.
            star.setStarType(BodyType.fromCode(new byte[] {0, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e}[Integer.parseInt(f[13])]));
            star.color = encodeColor(bv);
            // V magnitude taken as bolometric: L = L_sun * 10^(0.4 (4.83 - M)), M = V - 5 log10(d / 10 pc)
            final double absolute = v - 5.0 * Math.log10(distance / (10.0 * PARSEC));
            // Worked for Sirius: d / 10 pc = 0.2637, so M = -1.46 + 5 * 0.579 = 1.43, and L =
            // L_sun * 10^(0.4 * 3.40) = about 22.8 L_sun.
            star.setLuminosity(SOLAR_LUMINOSITY * Math.pow(10.0, 0.4 * (4.83 - absolute)));
            // Heliocentric position in metres, equatorial J2000 turned into the ecliptic frame.
            final Vector3 position = star.getPosition();
            position.setXYZ(distance * Math.cos(dec) * Math.cos(ra), distance * Math.cos(dec) * Math.sin(ra), distance * Math.sin(dec));
            position.visitMatrix(Constants.ROTATE_OBLIQUITY);
            // Catalogue fields go in as HR, Flamsteed, Bayer, an empty string, constellation, BD,
            // HD and HIP, with the remaining values zero.
            star.getProperties().copyFrom(new StarDataImpl(Short.parseShort(f[4]), Short.parseShort(f[2]), f[1], "", f[3], f[7],
                    Integer.parseInt(f[5]), Integer.parseInt(f[6]), (short)0, (short)0, (byte)0, 0L));
            // The colour stored by encodeColor must read back within 0.01 of the table's B-V, or
            // the build stops with the star's name.
            if (Math.abs(star.getColorIndex() - bv) > 0.01) throw new AssertionError(star.name + " colour " + star.getColorIndex());
            // The table's constellation must match the one ConstellationFinder gives for the J2000
            // position in radians, else the build stops naming both.
            if (!f[3].equals(ConstellationFinder.findKey(ra, dec))) throw new AssertionError(star.name + " lies in " + ConstellationFinder.findKey(ra, dec));
            stars.add(star);
            byName.put(star.name, star);
            extent = Math.max(extent, Math.max(Math.abs(position.getX()), Math.max(Math.abs(position.getY()), Math.abs(position.getZ()))));
            minMag = Math.min(minMag, v);
            maxMag = Math.max(maxMag, v);
        }

        // One magnitude entry holding an octree branch whose eight octants are star arrays.
        final double length = 2.0 * extent * 1.01;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream skeleton = new DataOutputStream(bytes);
        // The skeleton is written in the layout the FaintStarTree stream constructor reads: one
        // magnitude entry, the root header, eight empty children, then the magnitude range.
        skeleton.writeInt(1);
        writeHeader(skeleton, 0.0, 0.0, 0.0, length);
        // Children are written from octant 7 down to 0, each flagged with a 1, centred a quarter
        // side off the root centre, with half the side and no stars.
        for (int i = 8; --i >= 0;) {
            skeleton.writeByte(1);
            writeHeader(skeleton, octant(i, 1, length), octant(i, 2, length), octant(i, 4, length), 0.5 * length);
            skeleton.writeInt(0);
        }
        // The range spans the V magnitudes of all rows, Sirius at -1.46 being the brightest.
        skeleton.writeDouble(minMag);
        skeleton.writeDouble(maxMag);
        final FaintStarTree tree = new FaintStarTree(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        final OctreeBranch root = tree.nodes[0].node;
        // Each star goes to the child whose index is built from the signs of its coordinates by
        // the same bits octant uses: 1 for x, 2 for y, 4 for z; a zero coordinate counts as
        // positive.
        for (int i = 0; i < 8; i++) {
            final List members = new ArrayList();
            for (final Object o : stars) {
                final Vector3 p = ((Star2)o).getPosition();
                if (((p.getX() >= 0) ? 1 : 0) + ((p.getY() >= 0) ? 2 : 0) + ((p.getZ() >= 0) ? 4 : 0) == i) members.add(o);
            }
            final BranchNode node = (BranchNode)root.children[i];
            // The parsed child's empty star array is replaced by this octant's members, and its
            // count is set to match.
            node.stars = (Star2[])members.toArray(new Star2[members.size()]);
            node.count = members.size();
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(folder + "/Stars.dat"))) {
            tree.writeTo(out);
        }
        // The tree is put into NameTable.INSTANCE after Stars.dat is written and before any
        // constellation record is built.
        NameTable.INSTANCE.tree = tree;

        // Label point of each constellation: centre of its area, sampled on a grid in B1875 coordinates.
        final Map sums = new HashMap();
        // Half-degree rows centred from -89.75 to 89.75 degrees and 0.025 h columns centred from
        // 0.0125 h: 360 by 960 samples.
        for (double d = -89.75; d < 90.0; d += 0.5) {
            for (double h = 0.0125; h < 24.0; h += 0.025) {
                final String key = ConstellationFinder.lookup(h, d);
                double[] s = (double[])sums.get(key);
                // The first sample of a key creates its accumulator of x, y and z sums.
                if (s == null) sums.put(key, s = new double[3]);
                // w weights each sample by cos(dec), as the cells shrink towards the poles; the
                // remaining factors are the unit direction of the sample point.
                final double w = Math.cos(Math.toRadians(d));
                final double a = Math.toRadians(15.0 * h);
                s[0] += w * Math.cos(Math.toRadians(d)) * Math.cos(a);
                s[1] += w * Math.cos(Math.toRadians(d)) * Math.sin(a);
                s[2] += w * Math.sin(Math.toRadians(d));
            }
        }
        final Map figures = new HashMap();
        for (final String line : FIGURES) {
            final String[] f = line.split(";");
            // One slot per name after the key; a "-" leaves its slot null, which breaks the line
            // there.
            final Star2[] chain = new Star2[f.length - 1];
            for (int i = 1; i < f.length; i++) {
                // Only names other than "-" are looked up; a name missing from STARS stops the
                // build with that name.
                if (!f[i].equals("-") && (chain[i - 1] = (Star2)byName.get(f[i])) == null) throw new AssertionError(f[i]);
            }
            figures.put(f[0], chain);
        }
        // Fills gridRa, gridDec, cells and borders, which outline reads for every constellation
        // below.
        readGrid(folder + "/Boundaries.txt");
        int points = 0;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(folder + "/Constellations.dat"))) {
            for (final String line : CONSTELLATIONS) {
                final String[] f = line.split(";");
                final ByteArrayOutputStream record = new ByteArrayOutputStream();
                final DataOutputStream r = new DataOutputStream(record);
                // A minimal record in the layout the Constellation stream constructor reads: the
                // byte 2, key, name, genitive, one rotation and two zero counts; the fields set
                // after parsing then replace its parts.
                r.writeByte(2);
                r.writeUTF(f[0]);
                r.writeUTF(f[1]);
                r.writeUTF(f[2]);
                // Each key is expected to have been returned by the grid sampling above; a key
                // never met would leave s null here.
                final double[] s = (double[])sums.get(f[0]);
                final Vector3 centre = new CartesianPointImpl(s[0], s[1], s[2]);
                // Dividing by the length turns the weighted sum into a unit direction, the label
                // point.
                centre.scale(1.0 / centre.length());
                new AxisRotationImpl().writeTo(r);
                r.writeInt(0);
                r.writeInt(0);
                final Constellation constellation = new Constellation(new DataInputStream(new ByteArrayInputStream(record.toByteArray())));
                constellation.outline.setFromVector(centre);
                final Star2[] chain = (Star2[])figures.get(f[0]);
                // A constellation without a figure keeps the skeleton parsed from the record.
                if (chain != null) constellation.skeleton = chain;
                constellation.boundaries = outline(f[0]);
                // points totals all boundary points for the summary line.
                points += constellation.boundaries.length;
                constellation.writeTo(out);
            }
        }
        // Prints counts only; any failure above ends the run with an exception before this line.
        System.out.println(stars.size() + " stars, " + CONSTELLATIONS.length + " constellations (" + points + " boundary points) written to " + folder);
    }

    /** Grid lines of the regions of Boundaries.txt: right ascensions (h) from 0 to 24, declinations (deg) from -90 to 90. */
    static double[] gridRa, gridDec;
    /** Constellation of each cell of the grid, by right ascension and declination index. */
    static String[][] cells;
    /** Grid points joined by a cell side that parts two constellations, both ways (the poles left out). */
    static final Map<Integer, List<Integer>> borders = new HashMap<>();

    /** Longest boundary segment: 2 h along a parallel, 30 degrees along a meridian, short enough for ChartPainter's quadratic arcs. */
    static final double MAX_HOURS = 2.0, MAX_DEGREES = 30.0;

    /**
     * Boundaries.txt lines with at least four whitespace-separated fields give two right
     * ascensions and one declination as grid lines; lines starting with # are skipped. The
     * TreeSets sort the values, drop duplicates and always hold 0, 24, -90 and 90. Each cell is
     * then named by the constellation at its centre, and each cell side between two different
     * constellations goes into borders.
     */
    private static void readGrid(final String file) throws IOException {
        final TreeSet<Double> ras = new TreeSet<>(List.of(0.0, 24.0)), decs = new TreeSet<>(List.of(-90.0, 90.0));
        for (final String line : Files.readAllLines(Paths.get(file))) {
            final String[] f = line.trim().split("\\s+");
            if (line.startsWith("#") || f.length < 4) continue;
            ras.add(Double.valueOf(f[0]));
            ras.add(Double.valueOf(f[1]));
            decs.add(Double.valueOf(f[2]));
        }
        gridRa = ras.stream().mapToDouble(Double::doubleValue).toArray();
        gridDec = decs.stream().mapToDouble(Double::doubleValue).toArray();
        // n columns of cells in right ascension and m rows in declination.
        final int n = gridRa.length - 1, m = gridDec.length - 1;
        cells = new String[n][m];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < m; j++) cells[i][j] = ConstellationFinder.lookup(0.5 * (gridRa[i] + gridRa[i + 1]), 0.5 * (gridDec[j] + gridDec[j + 1]));
        }
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < m; j++) {
                // The lower side of cell (i, j) is a border when the cell below differs; j > 0
                // leaves out the south pole row.
                if (j > 0 && !cells[i][j].equals(cells[i][j - 1])) join(point(i, j), point(i + 1, j));
                // The left side compares with the previous column, taken round the sky, so column
                // 0 is compared with column n - 1 across 0 h.
                if (!cells[i][j].equals(cells[(i + n - 1) % n][j])) join(point(i, j), point(i, j + 1));
            }
        }
    }

    /**
     * The border graph is undirected, so each side is stored from both of its ends.
     */
    private static void join(final int a, final int b) {
        borders.computeIfAbsent(a, k -> new ArrayList<>()).add(b);
        borders.computeIfAbsent(b, k -> new ArrayList<>()).add(a);
    }

    /** Grid point number of right ascension index i (taken round the sky) and declination index j. */
    private static int point(final int i, final int j) {
        final int n = gridRa.length - 1;
        // Columns wrap modulo n, so column n and column 0 share point numbers: with n = 4 and
        // gridDec.length = 3, point(4, 1) = point(0, 1) = 1, and point(-1, 1) = 3 * 3 + 1 = 10.
        return ((i % n + n) % n) * gridDec.length + j;
    }

    /**
     * The boundary of a constellation as one closed path of unit directions in the B1875.0 equatorial frame of
     * the table (ChartPainter precesses them as it does the label point): theta the right ascension, phi the
     * declination, radians. The cell sides with the constellation on their left are joined into circuits;
     * a constellation in two parts (Serpens) has the second joined to the first there and back along other
     * boundaries. Each segment runs along a parallel or a meridian, as ChartPainter.drawCurves draws them;
     * theta runs on without jumps, so the outline of a polar constellation ends with its first point again,
     * one turn on, which draws nothing as the path closes.
     */
    static AxisRotation[] outline(final String key) {
        // Sides are added only for cells of this key whose neighbour differs, directed so that the
        // cell lies on the left: bottom eastward, right northward, top westward, left southward;
        // the j checks leave out sides along the poles.
        final int n = gridRa.length - 1, m = gridDec.length - 1;
        // Maps each point to the points its unused directed sides lead to.
        final Map<Integer, Deque<Integer>> out = new HashMap<>();
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < m; j++) {
                if (!cells[i][j].equals(key)) continue;
                if (j > 0 && !key.equals(cells[i][j - 1])) side(out, point(i, j), point(i + 1, j));
                if (!key.equals(cells[(i + 1) % n][j])) side(out, point(i + 1, j), point(i + 1, j + 1));
                if (j + 1 < m && !key.equals(cells[i][j + 1])) side(out, point(i + 1, j + 1), point(i, j + 1));
                if (!key.equals(cells[(i + n - 1) % n][j])) side(out, point(i, j + 1), point(i, j));
            }
        }
        // Hierholzer's walk, once for each part.
        final List<List<Integer>> circuits = new ArrayList<>();
        // Any point still having unused sides starts a new circuit, so each separate part of the
        // constellation gives one circuit.
        for (final Integer start : new ArrayList<>(out.keySet())) {
            if (out.get(start).isEmpty()) continue;
            final Deque<Integer> stack = new ArrayDeque<>(List.of(start));
            final List<Integer> circuit = new ArrayList<>();
            // Hierholzer's step: follow and remove an unused side; when the top point has none
            // left, pop it to the front of the circuit.
            while (!stack.isEmpty()) {
                final Deque<Integer> next = out.get(stack.peek());
                if (next.isEmpty()) circuit.add(0, stack.pop());
                else stack.push(next.poll());
            }
            // The circuit starts and ends at the same point; the last copy is dropped so the list
            // is a closed cyclic sequence.
            circuit.remove(circuit.size() - 1);
            circuits.add(circuit);
        }
        // Further parts are spliced into the first: out along the bridge, round the part, back
        // along the bridge reversed, then the rest of the path. With path [a, b, c], part [x, y,
        // z] and bridge [b, q, y], the result is a b q y z x y q b c.
        final List<Integer> path = circuits.get(0);
        for (final List<Integer> part : circuits.subList(1, circuits.size())) {
            final List<Integer> bridge = bridge(path, part);
            final int from = path.indexOf(bridge.get(0)), to = part.indexOf(bridge.get(bridge.size() - 1));
            final List<Integer> joined = new ArrayList<>(path.subList(0, from + 1));
            joined.addAll(bridge.subList(1, bridge.size()));
            joined.addAll(part.subList(to + 1, part.size()));
            joined.addAll(part.subList(0, to + 1));
            for (int k = bridge.size() - 2; k >= 0; k--) joined.add(bridge.get(k));
            joined.addAll(path.subList(from + 1, path.size()));
            path.clear();
            path.addAll(joined);
        }
        // Corners only, unless a straight run grows too long; theta without jumps.
        final List<double[]> points = new ArrayList<>();
        final int size = path.size();
        int first = 0;
        while (first < size && direction(path, first - 1) == direction(path, first)) first++;
        if (first == size) first = 0;
        int turns = 0;
        double[] last = null;
        // turns counts wraps across 0 h so theta stays continuous: from 23.5 h to 0 h, round(-23.5
        // / 24) = -1, turns becomes 1, and the next point is 24 h.
        for (int k = first; k < first + size; k++) {
            final int p = path.get(k % size), q = path.get((k + 1) % size);
            final double[] here = {gridRa[p / gridDec.length] + 24.0 * turns, gridDec[p % gridDec.length]};
            turns -= (int)Math.round((gridRa[q / gridDec.length] - gridRa[p / gridDec.length]) / 24.0);
            final double[] next = {gridRa[q / gridDec.length] + 24.0 * turns, gridDec[q % gridDec.length]};
            // A point is kept when it is the first, when the direction changes there, or when the
            // span from the last kept point to the next grid point exceeds MAX_HOURS or
            // MAX_DEGREES, which splits long straight runs.
            if (last == null || direction(path, k - 1) != direction(path, k)
                    || Math.abs(next[0] - last[0]) > MAX_HOURS || Math.abs(next[1] - last[1]) > MAX_DEGREES) {
                points.add(last = here);
            }
        }
        // A net wrap, as round a pole, closes the outline with the first point shifted by whole
        // turns.
        if (turns != 0) points.add(new double[] {points.get(0)[0] + 24.0 * turns, points.get(0)[1]});
        final AxisRotation[] outline = new AxisRotation[points.size()];
        for (int k = 0; k < outline.length; k++) {
            outline[k] = new AxisRotationImpl();
            // Hours times 15 give degrees for theta; the declination is phi.
            outline[k].setAngles(Math.toRadians(15.0 * points.get(k)[0]), Math.toRadians(points.get(k)[1]));
        }
        return outline;
    }

    private static void side(final Map<Integer, Deque<Integer>> out, final int from, final int to) {
        out.computeIfAbsent(from, k -> new ArrayDeque<>()).add(to);
        // The target also gets an entry, so the walk in outline never looks up a point missing
        // from out.
        out.computeIfAbsent(to, k -> new ArrayDeque<>());
    }

    /** Which way the path leaves its k-th point: 0 to 3 for east, north, west, south. */
    private static int direction(final List<Integer> path, final int k) {
        final int size = path.size();
        final int p = path.get((k % size + size) % size), q = path.get(((k + 1) % size + size) % size);
        final int n = gridRa.length - 1;
        // The column difference is wrapped into -1 to n - 2; with n = 4, from column 3 to column 0
        // gives (-3 % 4 + 5) % 4 - 1 = 1, east. Otherwise the column is unchanged, and a larger
        // point number means a higher declination index, north.
        final int di = ((q / gridDec.length - p / gridDec.length) % n + n + 1) % n - 1;
        return di == 1 ? 0 : di == -1 ? 2 : q > p ? 1 : 3;
    }

    /** The shortest way along the boundaries from a point of one path to a point of the other. */
    private static List<Integer> bridge(final List<Integer> from, final List<Integer> to) {
        // A breadth-first search from all points of the first path at once; each source maps to
        // itself, which stops the walk back.
        final Map<Integer, Integer> previous = new HashMap<>();
        final Deque<Integer> queue = new ArrayDeque<>();
        for (final Integer p : from) {
            if (previous.putIfAbsent(p, p) == null) queue.add(p);
        }
        while (!queue.isEmpty()) {
            final Integer p = queue.poll();
            // The first point of the other path reached gives a shortest way, traced back through
            // previous and returned with both ends included.
            if (to.contains(p)) {
                final List<Integer> way = new ArrayList<>(List.of(p));
                for (Integer q = p; !previous.get(q).equals(q); q = previous.get(q)) way.add(0, previous.get(q));
                return way;
            }
            for (final Integer q : borders.get(p)) {
                if (previous.putIfAbsent(q, p) == null) queue.add(q);
            }
        }
        // Parts not connected through the border graph stop the build.
        throw new AssertionError("no way between the parts");
    }

    private static double octant(final int i, final int bit, final double length) {
        // Offsets the centre a quarter side, positive when the bit is set; i = 5 gives x +L/4, y
        // -L/4, z +L/4.
        return ((i & bit) != 0 ? 0.25 : -0.25) * length;
    }

    private static void writeHeader(final DataOutputStream out, final double x, final double y, final double z, final double length) throws IOException {
        new CartesianPointImpl(x, y, z).writeTo(out);
        // A header is the centre point followed by the side length.
        out.writeDouble(length);
    }

    /** "+12 34 56.7" to 12.5824... */
    private static double sexagesimal(final String text) {
        final String[] p = text.trim().split(" ");
        final double value = Math.abs(Double.parseDouble(p[0])) + Double.parseDouble(p[1]) / 60.0 + Double.parseDouble(p[2]) / 3600.0;
        // The sign is taken from the text, so "-00 17 56.7" gives -0.29908 even though -00 parses
        // as zero.
        return p[0].startsWith("-") ? -value : value;
    }

    /**
     * The colour model Star2.getColorIndex reads back: full blue with green = 225 + 80 (B-V) for
     * B-V up to 0.375, else full red with green = 243 - 20 (B-V) (or 297 - 50 (B-V) past 1.8); the
     * top byte holds green's fraction. Red (hot) and blue (cool) fall off away from white.
     */
    static int encodeColor(final double bv) {
        final double g;
        final int red, blue;
        // Worked for B-V 0.00: g = 225 and red = round(255 - 52.5) = 203, with blue 255.
        if (bv <= 0.375) {
            g = 225.0 + 80.0 * bv;
            red = (int)Math.round(Math.max(150.0, 255.0 - 140.0 * (0.375 - bv)));
            blue = 255;
        }
        else {
            // Worked for B-V 1.54: g = 243 - 30.8 = 212.2, and blue = round(212.2 - 20 - 55 *
            // 0.777) = 149.
            g = bv <= 1.8 ? 243.0 - 20.0 * bv : 297.0 - 50.0 * bv;
            red = 255;
            blue = (int)Math.round(g - 20.0 - 55.0 * Math.min(1.0, (bv - 0.375) / 1.5));
        }
        final int green = (int)Math.floor(g);
        // The fractional part of g is kept in 1/256 steps: for g = 212.2 the fraction is
        // floor(51.2) = 51, stored in the top byte above red, green and blue.
        final int fraction = (int)Math.floor((g - green) * 256.0);
        return fraction << 24 | red << 16 | green << 8 | blue;
    }
}
