package syvidor;

/*
 * Finds the closest approach between two elliptic orbits.
 */
public final class LambertSolver extends PointSolver {
	//local orbit a
	private Orbit stateA;
	//local orbit b
	private Orbit stateB;
	//evaluators used while scanning the second orbit
	private OrbitCandidate lowerSolver, upperSolver;
	//candidate solutions
	private OrbitCandidate[] candidates;
	//number of candidates
	private int candidateCount;
	//squared distance below which two candidates count as equal
	private double tolerance;
	
	/*
	 * Create the solver and its evaluators.
	 */
	public LambertSolver() {
		//create orbit containers
		this.stateA = new Orbit();
		this.stateB = new Orbit();
		this.lowerSolver = new OrbitEvaluator();
		this.upperSolver = new OrbitEvaluator();
		//number of candidates
		this.candidates = new OrbitCandidate[5];
		
		//populate the candidates
		for (int index = this.candidates.length; --index >= 0; ) {
			this.candidates[index] = new OrbitEvaluator();
		}
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	
	/*
	 * A string with the class name.
	 */
	@Override
	public final String toString() {
		return getClass().getName();
	}
	
	/*
	 * Find the closest approach; open orbits and non-zero offsets go to the general solver.
	 */
	@Override
	public final OrbitPoint solve(Orbit first, Orbit last, Vector32 converter) {
		// Only two ellipses with no offset, or a zero offset, use the local search below;
		// everything else is passed to the general solver.
		if (first.eccentricity < 1.0D && last.eccentricity < 1.0D) {
			if (converter != null) {
				if (!converter.isZero()) {
					return super.solve(first, last, converter);
				}
			}
		} else {
			return super.solve(first, last, converter);
		}
		/*
		 * Both orbits must be elliptic.
		 */
		if (first.eccentricity >= 1.0D) {
			throw new IllegalArgumentException();
		}
		if (last.eccentricity >= 1.0D) {
			throw new IllegalArgumentException();
		}
		this.stateA.copyFrom(first);
		this.stateB.copyFrom(last);
		// A tiny eccentricity is raised to 1e-6, likely so the periapsis direction used by the
		// rotation stays defined.
		if (this.stateA.eccentricity < 1.0E-6D) {
			this.stateA.setEccentricity(1.0E-6D);
		}
		if (this.stateB.eccentricity < 1.0E-6D) {
			this.stateB.setEccentricity(1.0E-6D);
		}
		
		/*
		 * Rotate both orbits so that the first lies in the reference plane.
		 */
		Angles3d axes;
		// The rotation built from the first orbit's node, inclination and argument of periapsis is
		// applied to the second orbit, so the first can then be reset to the reference plane.
		axes = new Angles3d(this.stateA.ascendingNode, this.stateA.inclination, 
				this.stateA.periapsisLongitude - this.stateA.ascendingNode);
		Frame2 rotation = new Frame2(axes);
		this.stateA.setInclination(0.0D);
		this.stateA.setAscendingNode(0.0D);
		this.stateA.setPeriapsisLongitude(0.0D);
		this.stateB.visitMatrix(rotation);

		/*
		 * Send orbit to each candidate solution array.
		 */
		this.lowerSolver.setOrbits(this.stateA, this.stateB);
		this.upperSolver.setOrbits(this.stateA, this.stateB);
		for (int index = this.candidates.length; --index >= 0; ) {
			this.candidates[index].setOrbits(this.stateA, this.stateB);
		}
		/*
		 * Candidates closer than 1% of the smaller semi-major axis count as equal.
		 */
		this.tolerance = 1.0E-2D * Math.min(this.stateA.semiMajorAxis, 
				this.stateB.semiMajorAxis);
		this.tolerance *= this.tolerance;
		seedCandidates();
		ensureCandidates();
		OrbitCandidate found = findBestCandidate();
		// A final fine pass with a larger starting step and a threshold of 1e-14 polishes only the
		// chosen candidate.
		minimize(found, 0.14D, 1.0E-14D);
		return found;
	}
	
	/*
	 * Seed the candidates from the local minima of a scan along the second orbit.
	 */
	private void seedCandidates() {
		OrbitCandidate lower = this.lowerSolver;
		OrbitCandidate upper = this.upperSolver;
		// The two seed points lie one and two steps before zero, so the scan can test a minimum at
		// zero.
		lower.solveFromTrueAnomaly2(-4 * Math.PI / 53);
		double leftD = lower.getSquaredDistance();
		lower.solveFromTrueAnomaly2(-2 * Math.PI / 53);
		this.candidateCount = 0;
		// 53 steps of about 0.1186 radians span roughly 2 pi, and wrapAngle2 maps the values above
		// pi back into range.
		for (int index = 0; index < 53; ++index) {
			upper.solveFromTrueAnomaly2(2 * Math.PI / 53 * 
					(double)index);
			// The middle sample is a candidate when it is no larger than both neighbours; ties can
			// add flat stretches more than once.
			if (this.candidateCount < this.candidates.length && 
					lower.getSquaredDistance() <= leftD && 
					lower.getSquaredDistance() <= upper.getSquaredDistance()) {
				/*
				 * Add to the list of candidates.
				 */
				this.candidates[this.candidateCount++].
					solveFromTrueAnomaly2(lower.getTrueAnom2());
			}
			/*
			 * Swap lower with upper.
			 */
			leftD = lower.getSquaredDistance();
			OrbitCandidate variable = lower;
			lower = upper;
			upper = variable;
		}
	}
	
	private void ensureCandidates() {
		/*
		 * With fewer than two candidates, use four evenly spaced ones.
		 */
		if (this.candidateCount < 2) {
			// The fallback seeds anomalies of pi/4, 3pi/4, 5pi/4 and 7pi/4.
			this.candidateCount = 4;
			for (int index = 0; index < this.candidateCount; ++index) {
				this.candidates[index].
					solveFromTrueAnomaly2((0.25D + 
							0.5D * (double)index) * Math.PI);
			}
		}
	}
	
	/*
	 * Refine the candidates and return the one with the smallest distance.
	 */
	private OrbitCandidate findBestCandidate() {
		while (true) {
			boolean next = false;
			for (int index = 0; index < this.candidateCount; ++index) {
				minimize(this.candidates[index], 
						0.07D, 1.0E-5D);
			}
			// Two candidates with nearly equal distances have probably converged to the same
			// minimum, so the search restarts from the four evenly spaced seeds.
			if (this.candidateCount == 2) {
				/*
				 * Compare the distances of both candidates.
				 */
				double delta = this.candidates[0].getSquaredDistance();
				double epsilon = delta - this.candidates[1].getSquaredDistance();
				if (Math.abs(epsilon) < this.tolerance) {
					/*
					 * The two candidates are too alike; reseed.
					 */
					this.candidateCount = 1;
					// After reseeding there are four candidates, so this loop runs at most twice.
					ensureCandidates();
					next = true;
				}
			}
			if (!next) {
				break;
			}
		}

		OrbitCandidate best = this.candidates[0];
		for (int index = 1; index < this.candidateCount; ++index) {
			if (this.candidates[index].getSquaredDistance() < 
					best.getSquaredDistance()) {
				best = this.candidates[index];
			}
		}

		return best;
	}
	
	/**
	 * A pattern search on both anomalies: try the neighbouring points at the current step, move to
	 * the best improvement, and shrink the step by a factor of 0.16 when none improves.
	 */
	private static void minimize(OrbitCandidate best, double increment, double sensitivity) {
		double x = best.getTrueAnom1();
		double y = best.getTrueAnom2();
		double d = best.getSquaredDistance();
		// The flags record the direction of the last move; all set means the previous round found
		// no improvement and every neighbour is tried.
		boolean atLowX = true, goneHighX = true, atLowY = true, goneHighY = true;
		while (increment >= sensitivity) {
			/*
			 * Loop repeatedly reducing the size of the increment.
			 */
			int times = 0;
			if (atLowX) {
				times++;
			}
			if (goneHighX) {
				times++;
			}
			if (atLowY) {
				times++;
			}
			if (goneHighY) {
				times++;
			}
			/*
			 * After a step along one axis, only continue in that direction.
			 */
			int fromLowX = -1, toGoneHighX = 1, fromLowY = -1, toGoneHighY = 1;
			if (times == 1) {
				if (atLowX) {
					toGoneHighX = -1;
				}
				if (goneHighX) {
					fromLowX = 1;
				}
				if (atLowY) {
					toGoneHighY = -1;
				}
				if (goneHighY) {
					fromLowY = 1;
				}
			}
			/*
			 * After a diagonal step, skip the positions opposite to it.
			 */
			boolean twoBoundaries0 = false, twoBoundaries1 = false, 
				twoBoundaries2 = false, twoBoundaries3 = false;
			if (times == 2) {
				if (atLowX && goneHighY) {
					twoBoundaries0 = true;
				}
				if (atLowX && atLowY) {
					twoBoundaries1 = true;
				}
				if (goneHighX && goneHighY) {
					twoBoundaries2 = true;
				}
				if (goneHighX && atLowY) {
					twoBoundaries3 = true;
				}
			}
			/*
			 * Try the combinations of +- axis0, +- axis1:
			 */
			double bestX = x, bestY = y;
			int nextXDir = 0, nextYDir = 0;
			
			for (int dirX = fromLowX; dirX <= toGoneHighX; ++dirX) {
				for (int dirY = fromLowY; dirY <= toGoneHighY; ++dirY) {
					// After a diagonal move, neighbours that step back against that move are
					// skipped, since they were already near the previous centre.
					if (times != 2 || (dirY == -1 || (dirX == 1 || !twoBoundaries3) && (dirX == -1 || !twoBoundaries1)) && (dirY == 1 || (dirX == 1 || !twoBoundaries2) && (dirX == -1 || !twoBoundaries0))) {
						if (dirX != 0 || dirY != 0) {
							double xVaL = x + (double)dirX * increment;
							double yVaL = y + (double)dirY * increment;
							
							best.setTrueAnomalies(xVaL, yVaL);
							
							if (d > best.getSquaredDistance()) {
								bestX = best.getTrueAnom1();
								bestY = best.getTrueAnom2();
								d = best.getSquaredDistance();
								nextXDir = dirX;
								nextYDir = dirY;
							}
						}
					}
					
				}
			}
			if (nextXDir == 0 && nextYDir == 0) {
				atLowX = goneHighX = true;
				atLowY = goneHighY = true;
				increment *= 0.16D;
			} else {
				/*
				 * Center on the current position, step by the increment:
				 */
				x = bestX;
				y = bestY;
				atLowX = nextXDir == -1;
				goneHighX = nextXDir == 1;
				atLowY = nextYDir == -1;
				goneHighY = nextYDir == 1;
			}
		}
		// The candidate is left at the best point found, as the loop's last trial may have moved
		// it elsewhere.
		best.setTrueAnomalies(x, y);
	}
	
	/*
	 * Wrap an angle into the range (-pi, pi].
	 */
	static double wrapAngle2(double angle) {
		// Only one period is added or removed, so inputs more than 3 pi away from zero come back
		// still out of range.
		if (angle <= -Math.PI) {
			
			angle += 2.0D * Math.PI;
		} else if (angle > Math.PI) {
			angle -= 2.0D * Math.PI;
		}
		return angle;
	}
}
