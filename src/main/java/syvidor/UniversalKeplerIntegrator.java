/*
 * Advances a two-body relative orbit over dt by solving the universal-variable Kepler equation for
 * the anomaly s. It then writes position and velocity changes, relative to straight-line motion,
 * into the inherited deltaVel coefficients. The solver tries a Newton iteration, then a bracketed
 * Laguerre-type iteration, then bisection, each only if the earlier one did not converge. When
 * collisions are checked, orbital elements give a contact time stored in deltaVel.result; when
 * generalRelativity is set, an energy change is integrated and passed to applyKick. A zero mu
 * skips the solve and uses integrateNumerically instead.
 */
package syvidor;

public final class UniversalKeplerIntegrator extends Element {
    /**
     * When true, the relativistic energy change uses one OrbitIntegral.accelerationFactor call
     * (one sub-step in the mu == 0 path) instead of integrating over orbital elements.
     */
    public boolean simplified = false;
    /**
     * Reused by propagate for the non-simplified energy integration.
     */
    private OrbitIntegral tidalModel = new OrbitIntegral();
    /**
     * Reused by integrateNumerically for contact timing; its duration is set before each use.
     */
    private TimeOfImpact stepCache = new TimeOfImpact(0);
    private static final double seriesCoefB;
    private static final double seriesCoefC;
    private static final double seriesCoefD;
    private static final double seriesCoefE;
    private static final double seriesCoefF;
    private static final double seriesCoefG;
    private static final double seriesCoefH;
    private static final double seriesCoefI;
    private static final double[] coefficientTable;

    static {
        MathUtil.coefficient(0);
        MathUtil.coefficient(1);
        seriesCoefB = MathUtil.coefficient(2);
        seriesCoefC = MathUtil.coefficient(3);
        seriesCoefD = MathUtil.coefficient(4);
        seriesCoefE = MathUtil.coefficient(5);
        seriesCoefF = MathUtil.coefficient(6);
        seriesCoefG = MathUtil.coefficient(7);
        seriesCoefH = MathUtil.coefficient(8);
        seriesCoefI = MathUtil.coefficient(9);
        MathUtil.coefficient(10);
        MathUtil.coefficient(11);
        MathUtil.coefficient(12);
        MathUtil.coefficient(13);
        MathUtil.coefficient(14);
        MathUtil.coefficient(15);

        coefficientTable = new double[14];
        int i = 14;
        while (--i >= 0) {
            coefficientTable[i] = MathUtil.coefficient(i);
        }
    }

    /** Constructs an integrator with the default mode. */
    public UniversalKeplerIntegrator() {
        this(0);
    }

    public UniversalKeplerIntegrator(final int mode) {
        super(mode);
    }

    @Override
    public final boolean isIterative() {
        return true;
    }

    @Override
    public final int getSize() {
        return this.generalRelativity ? 189 : 154;
    }

    @Override
    protected final void propagate(final Context first, final Context second, double dt) {
        double mu = this.reducedMass(first, second);
        double dx = second.x - first.x;
        double dy = second.y - first.y;
        double dz = second.z - first.z;
        double dvx = second.vx - first.vx;
        double dvy = second.vy - first.vy;
        double dvz = second.vz - first.vz;
        assert first != second;
        assert dx != 0.0 || dy != 0.0 || dz != 0.0;
        assert dt >= 0.0;
        // invMu and the period below both divide by mu, so a zero mu takes the straight-line path
        // instead.
        if (mu == 0.0) {
            this.integrateNumerically(first, second, dt);
            return;
        }

        double invMu = 1.0 / mu;
        double r0Squared = dx * dx + dy * dy + dz * dz;
        double r0 = Math.sqrt(r0Squared);
        double invR0 = 1.0 / r0;
        double v0Squared = dvx * dvx + dvy * dvy + dvz * dvz;
        double rDotV = dx * dvx + dy * dvy + dz * dvz;
        // hSquared is |r×v|², computed as r²v² − (r·v)². It is clamped at zero because rounding
        // can make it slightly negative for nearly radial motion.
        double hSquared = r0Squared * v0Squared - rDotV * rDotV;
        if (hSquared < 0.0) {
            hSquared = 0.0;
        }

        // alpha = 2mu/r0 − v0² is positive only for a bound orbit. beta = r0·v0² − mu is the c3
        // coefficient in the Kepler equation and equals mu·e·cosE for an ellipse, so its sign
        // later picks the quadrant of the eccentric anomaly.
        double alpha = mu * 2.0 * invR0 - v0Squared;
        double beta = r0 * v0Squared - mu;
        double absAlpha = alpha >= 0.0 ? alpha : -alpha;
        double invAbsAlpha = 1.0 / absAlpha;
        double sqrtAlpha = Math.sqrt(absAlpha);
        double invSqrtAlpha = 1.0 / sqrtAlpha;
        boolean bound = alpha > 0.0;
        // newtonRange caps the first Newton step for which the Newton loop is tried, and it scales
        // with 1/sqrt|alpha|.
        double newtonRange = invSqrtAlpha * 0.06283185307179587;
        // For unbound, nearly radial motion, rDotV is shrunk by a tiny relative amount. hSquared
        // has already been computed from the unshrunk value.
        if (!bound && rDotV * rDotV > r0Squared * 0.9999999980000001 * v0Squared) {
            rDotV *= 0.999999999;
        }

        double originalDt = dt;
        // For a bound orbit, dt is folded into [−period/2, period/2], and originalDt keeps the
        // full step. Example: with period 10, dt 23 becomes 3, while dt 27 becomes 7 and then −3,
        // so a negative dt is possible afterward.
        double period = mu * (2 * Math.PI) * invAbsAlpha * invSqrtAlpha;
        if (bound && dt > period * 0.5) {
            dt %= period;
            if (dt > period * 0.5) {
                dt -= period;
            }

            assert Math.abs(dt) <= period * 0.5;
        }

        // Initial guess for the universal anomaly
        double s;
        // The bound guess is the second-order series dt/r0·(1 − dt·rDotV/(2r0²)); the unbound
        // guess keeps only dt/r0.
        if (bound) {
            double scaled = dt * invR0;
            s = scaled * (1.0 - scaled * rDotV * 0.5 * invR0);
        } else {
            s = dt * invR0;
        }

        double previousS = s;
        double sSquared = s * s;
        double z = alpha * sSquared;
        double c3Term;
        double c2Term;
        // For |alpha·s²| above 0.005, the c2 and c3 terms use circular (alpha > 0) or hyperbolic
        // (alpha < 0) closed forms. At or below that, they use a four-term series in z, which
        // avoids cancellation in x − sin x for small x. Every solver below repeats this same
        // three-way choice.
        if (z > 0.005) {
            double angle = sqrtAlpha * s;
            c3Term = Trigonometry.xMinusSin(angle) * invAbsAlpha * invSqrtAlpha;
            c2Term = Trigonometry.versine(angle) * invAbsAlpha;
        } else if (z < -0.005) {
            double angle = sqrtAlpha * s;
            c3Term = Trigonometry.sinhMinusX(angle) * invAbsAlpha * invSqrtAlpha;
            c2Term = Trigonometry.coshMinusOne(angle) * invAbsAlpha;
        } else {
            c3Term = (seriesCoefC - z * (seriesCoefE - z * (seriesCoefG - z * seriesCoefI))) * sSquared * s;
            c2Term = (seriesCoefB - z * (seriesCoefD - z * (seriesCoefF - z * seriesCoefH))) * sSquared;
        }

        double c1Term = s - alpha * c3Term;
        // r0 + radiusTerm is the radius at s, which is also the derivative of the residual r0·s +
        // rDotV·c2 + beta·c3 − dt. So nextS is one Newton step written as a single fraction, and
        // an exact repeat means s is already fixed.
        double radiusTerm = rDotV * c1Term + beta * c2Term;
        double nextS = (s * radiusTerm - rDotV * c2Term - beta * c3Term + dt) / (r0 + radiusTerm);
        boolean converged = nextS == previousS;

        // Newton iteration while the step stays small; stops on a repeated value
        if (!converged && Math.abs(nextS - previousS) < newtonRange) {
            double olderS2 = Double.NaN;
            double olderS1 = Double.NaN;
            for (int iteration = 0; iteration < 16; iteration++) {
                double olderS3 = olderS2;
                olderS2 = olderS1;
                olderS1 = previousS;
                previousS = nextS;
                double nextSquared = nextS * nextS;
                double zIteration = alpha * nextSquared;
                if (zIteration > 0.005) {
                    double angle = sqrtAlpha * nextS;
                    c3Term = Trigonometry.xMinusSin(angle) * invAbsAlpha * invSqrtAlpha;
                    c2Term = Trigonometry.versine(angle) * invAbsAlpha;
                } else if (zIteration < -0.005) {
                    double angle = sqrtAlpha * nextS;
                    c3Term = Trigonometry.sinhMinusX(angle) * invAbsAlpha * invSqrtAlpha;
                    c2Term = Trigonometry.coshMinusOne(angle) * invAbsAlpha;
                } else {
                    c3Term = (seriesCoefC - zIteration * (seriesCoefE - zIteration * (seriesCoefG - zIteration * seriesCoefI)))
                            * nextSquared * nextS;
                    c2Term = (seriesCoefB - zIteration * (seriesCoefD - zIteration * (seriesCoefF - zIteration * seriesCoefH)))
                            * nextSquared;
                }

                c1Term = nextS - alpha * c3Term;
                double iterationRadiusTerm = rDotV * c1Term + beta * c2Term;
                nextS = (nextS * iterationRadiusTerm - rDotV * c2Term - beta * c3Term + dt) / (r0 + iterationRadiusTerm);
                if (nextS == previousS || nextS == olderS1 || nextS == olderS2 || nextS == olderS3) {
                    converged = true;
                    break;
                }
            }
        }

        // Bracket for the safeguarded solvers below
        double lower = Double.NaN;
        double upper = Double.NaN;
        // Bound orbits have dt folded to at most half a period, so s lies within one
        // 2π/sqrt(alpha) on the side of dt's sign. Unbound orbits are never folded: lower divides
        // dt by r0 + |v0|·dt, and upper divides it by minRadius. Math.min keeps upper finite when
        // minRadius is zero.
        if (!converged) {
            if (bound) {
                if (dt >= 0.0) {
                    lower = 0.0;
                    upper = invSqrtAlpha * (2 * Math.PI);
                } else {
                    lower = invSqrtAlpha * -(2 * Math.PI);
                    upper = 0.0;
                }
            } else {
                assert dt > 0.0;

                double minRadius;
                // A receding pair (r·v > 0) uses r0. Otherwise the square root equals the
                // eccentricity, since alpha < 0, giving minRadius = |mu|/|alpha|·(e − 1).
                if (rDotV > 0.0) {
                    minRadius = r0;
                } else {
                    double root = Math.sqrt(1.0 - hSquared * alpha * invMu * invMu);
                    minRadius = Math.abs(mu) * invAbsAlpha * (root - 1.0);
                }

                lower = dt / (Math.sqrt(v0Squared) * dt + r0);
                upper = Math.min(dt / minRadius, 8.988465674311579E307);
            }
        }

        // Laguerre-type iteration kept inside the bracket
        if (!converged) {
            // The starting guess dt·|alpha|/|mu| is not checked against the bracket, but its
            // residual still tightens the bracket before the first step.
            double guess = dt * absAlpha * Math.abs(invMu);
            for (int iteration = 0; iteration < 16; iteration++) {
                double lastGuess = guess;
                double guessSquared = guess * guess;
                double zGuess = alpha * guessSquared;
                if (zGuess > 0.005) {
                    double angle = sqrtAlpha * guess;
                    c3Term = Trigonometry.xMinusSin(angle) * invAbsAlpha * invSqrtAlpha;
                    c2Term = Trigonometry.versine(angle) * invAbsAlpha;
                } else if (zGuess < -0.005) {
                    double angle = sqrtAlpha * guess;
                    c3Term = Trigonometry.sinhMinusX(angle) * invAbsAlpha * invSqrtAlpha;
                    c2Term = Trigonometry.coshMinusOne(angle) * invAbsAlpha;
                } else {
                    c3Term = (seriesCoefC - zGuess * (seriesCoefE - zGuess * (seriesCoefG - zGuess * seriesCoefI)))
                            * guessSquared * guess;
                    c2Term = (seriesCoefB - zGuess * (seriesCoefD - zGuess * (seriesCoefF - zGuess * seriesCoefH)))
                            * guessSquared;
                }

                c1Term = guess - alpha * c3Term;
                double c0Term = 1.0 - alpha * c2Term;
                double residual = r0 * guess + rDotV * c2Term + beta * c3Term - dt;
                // The residual's sign shrinks the bracket: positive means s is too large, negative
                // means too small. An exact zero ends with convergence. A NaN residual fails both
                // comparisons and breaks without convergence, leaving bisection to work from the
                // current bracket.
                if (residual > 0.0) {
                    if (upper > guess) {
                        upper = guess;
                    }
                } else {
                    if (!(residual < 0.0)) {
                        if (!Double.isNaN(residual)) {
                            converged = true;
                        }
                        break;
                    }

                    if (lower < guess) {
                        lower = guess;
                    }
                }

                // Stops once the bracket is within 16 ulps of lower. Only a fully collapsed
                // bracket counts as converged; otherwise bisection closes the last few ulps.
                if (upper - lower <= 16.0 * Math.ulp(lower)) {
                    if (upper <= lower) {
                        converged = true;
                    }
                    break;
                }

                // derivative is the radius, the residual's first derivative, and rDotV·c0Term +
                // beta·c1Term is its second. The update is Laguerre's formula with degree 5, where
                // 16 = (5 − 1)² and 20 = 5·(5 − 1). The absolute value keeps the square root real.
                double derivative = r0 + rDotV * c1Term + beta * c2Term;
                guess -= residual * 5.0
                        / (derivative + Math.sqrt(Math.abs(derivative * 16.0 * derivative
                                - residual * 20.0 * (rDotV * c0Term + beta * c1Term))));
                if (guess == lastGuess) {
                    converged = true;
                    break;
                }

                // A step that leaves the open bracket is replaced by the midpoint, so the iterate
                // never escapes the region where the residual changes sign.
                if (guess <= lower || guess >= upper) {
                    guess = 0.5 * (lower + upper);
                }
            }
        }

        // Bisection as a last resort
        if (!converged) {
            // Halves the bracket until it is one ulp wide. A non-finite residual is replaced by
            // mid itself, so a positive mid lowers upper and a negative mid raises lower. An exact
            // zero residual stops early, and the c-terms kept afterward are those of the last mid
            // evaluated.
            while (upper - lower > Math.ulp(lower)) {
                double mid = 0.5 * (lower + upper);
                double midSquared = mid * mid;
                double zMid = alpha * midSquared;
                if (zMid > 0.005) {
                    double angle = sqrtAlpha * mid;
                    c3Term = Trigonometry.xMinusSin(angle) * invAbsAlpha * invSqrtAlpha;
                    c2Term = Trigonometry.versine(angle) * invAbsAlpha;
                } else if (zMid < -0.005) {
                    double angle = sqrtAlpha * mid;
                    c3Term = Trigonometry.sinhMinusX(angle) * invAbsAlpha * invSqrtAlpha;
                    c2Term = Trigonometry.coshMinusOne(angle) * invAbsAlpha;
                } else {
                    c3Term = (seriesCoefC - zMid * (seriesCoefE - zMid * (seriesCoefG - zMid * seriesCoefI)))
                            * midSquared * mid;
                    c2Term = (seriesCoefB - zMid * (seriesCoefD - zMid * (seriesCoefF - zMid * seriesCoefH)))
                            * midSquared;
                }

                c1Term = mid - alpha * c3Term;
                double residual = r0 * mid + rDotV * c2Term + beta * c3Term - dt;
                if (Double.isInfinite(residual) || Double.isNaN(residual)) {
                    residual = mid;
                }

                if (residual > 0.0) {
                    upper = mid;
                    continue;
                }

                if (!(residual < 0.0)) {
                    break;
                }

                lower = mid;
            }
        }

        // radius is r at the solved s. positionFactorR is f − 1 and positionFactorV is g −
        // originalDt, with g = dt − mu·c3, so dPos = r(t) − (r0 + v0·originalDt) even when dt was
        // folded. The velocity factors are ḟ and ġ − 1, giving dVel = v(t) − v0. A zero radius
        // sets invRadius to 0 so there is no division by zero.
        double radius = r0 + rDotV * c1Term + beta * c2Term;
        double invRadius = radius == 0.0 ? 0.0 : 1.0 / radius;
        double positionFactorR = -mu * c2Term * invR0;
        double positionFactorV = -mu * c3Term - (originalDt - dt);
        double velocityFactorR = -mu * c1Term * invR0 * invRadius;
        double velocityFactorV = -mu * c2Term * invRadius;
        double semiMajor = Double.NaN;
        double eccentricity = Double.NaN;
        double meanMotion = Double.NaN;
        double initialMeanAnomaly = Double.NaN;
        double finalMeanAnomaly = Double.NaN;
        // Orbital elements are only computed for the non-simplified energy integration or a
        // collision check between two unmerged bodies; otherwise they stay NaN.
        boolean needsOrbitElements = this.generalRelativity && !this.simplified;
        boolean checkCollision = this.checkCollisions && !first.merged && !second.merged;
        if (needsOrbitElements || checkCollision) {
            // semiMajor = mu/|alpha| is negative only when mu is negative. The eccentricity term
            // is clamped at −1 so the square root stays real when rounding pushes e² below zero.
            semiMajor = mu * invAbsAlpha;
            double eccentricityTerm = -hSquared * alpha * invMu * invMu;
            if (eccentricityTerm < -1.0) {
                eccentricityTerm = -1.0;
            }

            eccentricity = Math.sqrt(eccentricityTerm + 1.0);
            if (eccentricity == 0.0) {
                initialMeanAnomaly = 0.0;
            } else {
                double anomaly;
                double offset;
                // For an ellipse, rDotV·sqrt(alpha)/(e·mu) is sin E and beta/mu is e·cosE, so a
                // negative beta moves the asin result into the other half-plane. The mean anomaly
                // E − e·sinE then lies in [−π, π], and a negative value means the pair is
                // approaching periapsis.
                if (eccentricity < 1.0) {
                    double sine = MathUtil.clamp(-1.0, rDotV / (eccentricity * mu * invSqrtAlpha), 1.0);
                    double angle = MathUtil.asin(sine);
                    if (beta < 0.0) {
                        angle = Math.copySign(Math.PI, angle) - angle;
                    }
                    anomaly = angle;
                    offset = eccentricity * sine;
                } else {
                    // For a hyperbola the ratio is sinh H. The mean anomaly is e·sinhH − H when mu
                    // is positive and e·sinhH + H when mu is negative.
                    double sinhValue = rDotV / (eccentricity * Math.abs(mu) * invSqrtAlpha);
                    double hyperbolicAnomaly = MathUtil.asinh(sinhValue);
                    anomaly = eccentricity * sinhValue;
                    offset = mu > 0.0 ? hyperbolicAnomaly : -hyperbolicAnomaly;
                }
                initialMeanAnomaly = anomaly - offset;
            }

            // meanMotion is |alpha|^1.5/|mu|. finalMeanAnomaly is left unwrapped over originalDt,
            // so values past π or 2π record passing apoapsis or the next periapsis, and the
            // contact tests rely on this. Example: M0 = 1, meanMotion 0.5 and originalDt 20 give
            // 11.
            meanMotion = Math.abs(alpha * sqrtAlpha * invMu);
            finalMeanAnomaly = initialMeanAnomaly + meanMotion * originalDt;
        }

        double energyChange = 0.0;
        // The energy change always uses originalDt. Unless simplified, elliptic orbits integrate
        // over mean anomaly, attractive hyperbolas use integrateHyperbolic, and repulsive ones
        // (negative semiMajor) pass its magnitude to the sampled form.
        if (this.generalRelativity) {
            double combinedEnergy = first.energy + second.energy;
            if (this.simplified) {
                energyChange = OrbitIntegral.accelerationFactor(combinedEnergy, Math.sqrt(hSquared), r0, radius, originalDt);
            } else {
                OrbitIntegral integral = this.tidalModel;
                energyChange = eccentricity < 1.0
                        ? integral.integrateAngle(combinedEnergy, semiMajor, eccentricity, initialMeanAnomaly, finalMeanAnomaly)
                        : (semiMajor >= 0.0
                                ? integral.integrateHyperbolic(combinedEnergy, semiMajor, eccentricity, initialMeanAnomaly, finalMeanAnomaly)
                                : integral.integrateHyperbolicSampled(combinedEnergy, -semiMajor, eccentricity, initialMeanAnomaly, finalMeanAnomaly));
            }
        }

        // Only orbits whose closest approach falls within the contact distance can collide
        boolean mayCollide = false;
        double contactDistance = Double.NaN;
        // contactDistance sums the two radii, so both bodies must be Particle instances whenever
        // collisions are checked. Closest approach is a(1 − e) for an ellipse, a(e − 1) for an
        // attractive hyperbola and |a|(e + 1) for a repulsive one; the step can only yield an
        // impact if that is below contact.
        if (checkCollision) {
            contactDistance = ((Particle) first).radius + ((Particle) second).radius;
            if (eccentricity < 1.0) {
                if (semiMajor * (1.0 - eccentricity) < contactDistance) {
                    mayCollide = true;
                }
            } else if (mu > 0.0) {
                if (semiMajor * (eccentricity - 1.0) < contactDistance) {
                    mayCollide = true;
                }
            } else if (-semiMajor * (eccentricity + 1.0) < contactDistance) {
                mayCollide = true;
            }
        }

        double impactTime = Double.NaN;
        if (mayCollide) {
            // A circular orbit that is within contact distance touches throughout, so the impact
            // is immediate.
            if (eccentricity == 0.0) {
                impactTime = 0.0;
            } else if (eccentricity < 1.0) {
                boolean reachesContact;
                // An inbound start reaches contact if it passes periapsis, or else if it ends
                // inside contact. An outbound start must pass apoapsis (π): between π and 2π it
                // counts only if it ends inside contact, and at 2π or beyond it has passed the
                // next periapsis.
                if (initialMeanAnomaly < 0.0) {
                    reachesContact = finalMeanAnomaly < 0.0 ? radius < contactDistance : true;
                } else if (finalMeanAnomaly <= Math.PI) {
                    reachesContact = false;
                } else if (finalMeanAnomaly < 2 * Math.PI) {
                    reachesContact = radius < contactDistance;
                } else {
                    reachesContact = true;
                }

                if (reachesContact) {
                    // Already inside contact while approaching means an impact at the start of the
                    // step.
                    if (initialMeanAnomaly < 0.0 && r0 < contactDistance) {
                        impactTime = 0.0;
                    } else if (semiMajor * (eccentricity + 1.0) <= contactDistance) {
                        if (initialMeanAnomaly < 0.0) {
                            impactTime = 0.0;
                        } else {
                            impactTime = (MathUtil.clamp(initialMeanAnomaly, Math.PI, finalMeanAnomaly)
                                    - initialMeanAnomaly) / meanMotion;
                        }
                    } else {
                        // cosE at the contact radius follows from r = a(1 − e·cosE). The negative
                        // acos picks the inbound crossing, passed through
                        // KeplerMath.clampedSeries, and an outbound start adds 2π to use the next
                        // revolution. Example: M0 = 1, Mf = 8, a contact anomaly of −0.5 + 2π ≈
                        // 5.783 and meanMotion 2 give impactTime ≈ 2.39.
                        double cosine = (semiMajor - contactDistance) / (semiMajor * eccentricity);
                        if (cosine > 1.0) {
                            cosine = 1.0;
                        } else if (cosine < -1.0) {
                            cosine = -1.0;
                        }

                        double contactAnomaly = KeplerMath.clampedSeries(-MathUtil.acos(cosine), eccentricity);
                        if (initialMeanAnomaly >= 0.0) {
                            contactAnomaly += 2 * Math.PI;
                        }

                        impactTime = (MathUtil.clamp(initialMeanAnomaly, contactAnomaly, finalMeanAnomaly)
                                - initialMeanAnomaly) / meanMotion;
                    }

                    assert 0.0 <= impactTime && impactTime <= originalDt;
                }
            } else if (mu > 0.0) {
                // Hyperbolas have no second revolution, so only an inbound start can reach
                // contact. coshH for the contact radius is floored at 1 so arccosh stays defined.
                boolean reachesContact;
                if (initialMeanAnomaly < 0.0) {
                    reachesContact = finalMeanAnomaly < 0.0 ? radius < contactDistance : true;
                } else {
                    reachesContact = false;
                }

                if (reachesContact) {
                    if (initialMeanAnomaly < 0.0 && r0 < contactDistance) {
                        impactTime = 0.0;
                    } else {
                        double coshValue = (semiMajor + contactDistance) / (semiMajor * eccentricity);
                        if (coshValue < 1.0) {
                            coshValue = 1.0;
                        }

                        impactTime = (MathUtil.clamp(initialMeanAnomaly,
                                Kepler.hyperbolicSeries(-MathUtil.arccosh(coshValue), eccentricity), finalMeanAnomaly)
                                - initialMeanAnomaly) / meanMotion;
                    }

                    assert 0.0 <= impactTime && impactTime <= originalDt;
                }
            } else {
                boolean reachesContact;
                if (initialMeanAnomaly < 0.0) {
                    reachesContact = finalMeanAnomaly < 0.0 ? radius < contactDistance : true;
                } else {
                    reachesContact = false;
                }

                if (reachesContact) {
                    if (initialMeanAnomaly < 0.0 && r0 < contactDistance) {
                        impactTime = 0.0;
                    } else {
                        // The signs differ from the attractive case because semiMajor is negative
                        // here.
                        double coshValue = -(semiMajor + contactDistance) / (semiMajor * eccentricity);
                        if (coshValue < 1.0) {
                            coshValue = 1.0;
                        }

                        impactTime = (MathUtil.clamp(initialMeanAnomaly,
                                Anomalies.hyperbolicToMean(-MathUtil.arccosh(coshValue), eccentricity), finalMeanAnomaly)
                                - initialMeanAnomaly) / meanMotion;
                    }

                    assert 0.0 <= impactTime && impactTime <= originalDt;
                }
            }
        }

        // result stays NaN unless a contact time within the step was found. applyKick receives the
        // full originalDt.
        Coefficients coefficients = this.deltaVel;
        coefficients.dPosX = positionFactorR * dx + positionFactorV * dvx;
        coefficients.dPosY = positionFactorR * dy + positionFactorV * dvy;
        coefficients.dPosZ = positionFactorR * dz + positionFactorV * dvz;
        coefficients.dVelX = velocityFactorR * dx + velocityFactorV * dvx;
        coefficients.dVelY = velocityFactorR * dy + velocityFactorV * dvy;
        coefficients.dVelZ = velocityFactorR * dz + velocityFactorV * dvz;
        coefficients.result = impactTime;
        if (this.generalRelativity) {
            this.applyKick(first, second, originalDt, energyChange);
        }
    }

    /**
     * With mu zero the relative motion is a straight line, so all position and velocity
     * corrections are zero and only the contact time and energy change need computing.
     */
    private void integrateNumerically(final Context first, final Context second, final double dt) {
        double dx = second.x - first.x;
        double dy = second.y - first.y;
        double dz = second.z - first.z;
        double dvx = second.vx - first.vx;
        double dvy = second.vy - first.vy;
        double dvz = second.vz - first.vz;
        double impactTime = Double.NaN;
        if (this.checkCollisions && !first.merged && !second.merged) {
            this.stepCache.setDuration(dt);
            // deltaVel is passed to the contact computation, but the zeros written below overwrite
            // its position and velocity fields afterward.
            impactTime = this.stepCache.computeTimeOfImpactWithCoefficients((Particle) first, (Particle) second, dt, this.deltaVel);
        }

        double energyChange = 0.0;
        if (this.generalRelativity) {
            double combinedEnergy = first.energy + second.energy;
            double r0Squared = dx * dx + dy * dy + dz * dz;
            double radius = Math.sqrt(r0Squared);
            double v0Squared = dvx * dvx + dvy * dvy + dvz * dvz;
            double rDotV = dx * dvx + dy * dvy + dz * dvz;
            double hSquared = r0Squared * v0Squared - rDotV * rDotV;
            double angularMomentum = hSquared > 0.0 ? Math.sqrt(hSquared) : 0.0;

            // The energy change sums accelerationFactor between successive radii along the line.
            // Example: dt = 2 with 100 steps gives subStep 0.02, with radii taken at 0.02, 0.04
            // and so on up to 2.
            int steps = this.simplified ? 1 : 100;
            double subStep = dt / (double) steps;

            for (int step = 1; step <= steps; step++) {
                double elapsed = (double) step * subStep;
                double x = dx + dvx * elapsed;
                double y = dy + dvy * elapsed;
                double z = dz + dvz * elapsed;
                double nextRadius = Math.sqrt(x * x + y * y + z * z);
                energyChange += OrbitIntegral.accelerationFactor(combinedEnergy, angularMomentum, radius, nextRadius, subStep);
                radius = nextRadius;
            }
        }

        Coefficients coefficients = this.deltaVel;
        coefficients.dPosX = 0.0;
        coefficients.dPosY = 0.0;
        coefficients.dPosZ = 0.0;
        coefficients.dVelX = 0.0;
        coefficients.dVelY = 0.0;
        coefficients.dVelZ = 0.0;
        coefficients.result = impactTime;
        if (this.generalRelativity) {
            this.applyKick(first, second, dt, energyChange);
        }

    }
}
