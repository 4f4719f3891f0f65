/*
 * Builds move lists for a 10-row by 9-column board of byte piece codes, where 0 is empty and codes
 * 1 to 7 and 8 to 14 are two sets of the same piece kinds in the same order. generateMoves resets
 * the shared moveCount, scans every square, drops pieces that the BoardRules side filter rejects,
 * and hands each remaining piece to a per-kind add method. Those methods pick candidate squares,
 * filter them through isValidMove or BoardRules.isSameGroup, and call addMove, which writes into
 * the preallocated row cells[depth].
 */
package unnamed;

/**
 * Generates moves on a board of 10 rows by 9 columns, indexed board[y][x]; one call fills the
 * row of cells that its depth picks.
 */
public class MoveGenerator {
	/**
	 * Index of the next free slot in the row being filled; only generateMoves resets it, so an add
	 * method called on its own appends after the last generation's moves.
	 */
	private int moveCount;
	public Move[][] cells;

	public MoveGenerator() {
		// Preallocates 10 depth rows of 80 reusable Move objects: depth must be 0 to 9, more than
		// 80 moves throws ArrayIndexOutOfBoundsException, and a later generation at the same depth
		// overwrites the row.
		this.cells = new Move[10][80];
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 80; j++)
				this.cells[i][j] = new Move();
		}
	}

	/**
	 * Each coordinate is narrowed to a byte first, which leaves board values 0 to 9 unchanged;
	 * returns the count after adding.
	 */
	int addMove(int fx, int fy, int tx, int ty, int depth) {
		this.cells[depth][this.moveCount].from.x = (short) (byte) fx;
		this.cells[depth][this.moveCount].from.y = (short) (byte) fy;
		this.cells[depth][this.moveCount].to.x = (short) (byte) tx;
		this.cells[depth][this.moveCount].to.y = (short) (byte) ty;
		this.moveCount++;
		return this.moveCount;
	}

	/**
	 * Returns how many moves were written to cells[depth] starting at slot 0; slots past that
	 * count hold stale moves.
	 */
	int generateMoves(byte[][] board, int depth, int side) {
		this.moveCount = 0;
		for (int y = 0; y < 10; y++)
			for (int x = 0; x < 9; x++)
				if (board[y][x] != 0) {
					byte pieceType = board[y][x];
					// With side 0, pieces for which BoardRules.isHighValue holds are skipped; with
					// any other side, pieces for which isLowValue holds are skipped.
					if (side != 0 || !BoardRules.isHighValue(pieceType)) {
						if (side == 0 || !BoardRules.isLowValue(pieceType)) {
							switch (pieceType) {
							case 7:
								this.addSoldierMovesAfterRiver(board, y, x, depth);
								break;

							case 1:
							case 8:
								this.addGeneralMoves(board, y, x, depth);
								break;

							case 5:
								this.addAdvisorMoves(board, y, x, depth);
								break;

							case 6:
							case 13:
								this.addElephantMoves(board, y, x, depth);
								break;

							case 3:
							case 10:
								this.addHorseMoves(board, y, x, depth);
								break;

							case 2:
							case 9:
								this.addRookMoves(board, y, x, depth);
								break;

							case 4:
							case 11:
								this.addCannonMoves(board, y, x, depth);
								break;

							case 12:
								this.addEnemyAdvisorMoves(board, y, x, depth);
								break;

							case 14:
								this.addSoldierMovesBeforeRiver(board, y, x, depth);
							}
						}
					}
				}
		return this.moveCount;
	}

	/**
	 * Tries all 18 squares of both palaces and leaves the choice to isValidMove. The far palace
	 * passes only when it holds the opposing general on the same column with nothing between, such
	 * as code 1 at (4,0) facing code 8 at (4,9) over an empty column.
	 */
	void addGeneralMoves(byte[][] board, int y, int x, int depth) {
		int toY;
		for (toY = 0; toY < 3; toY++)
			for (int toX = 3; toX < 6; toX++)
				if (this.isValidMove(board, x, y, toX, toY))
					this.addMove(x, y, toX, toY, depth);
		for (toY = 7; toY < 10; toY++)
			for (int toX = 3; toX < 6; toX++)
				if (this.isValidMove(board, x, y, toX, toY))
					this.addMove(x, y, toX, toY, depth);
	}

	/**
	 * Scans only the rows 7 to 9 palace; isValidMove case 12 keeps the one-step diagonals.
	 */
	void addEnemyAdvisorMoves(byte[][] board, int y, int x, int depth) {
		int toY;
		for (toY = 7; toY < 10; toY++)
			for (int toX = 3; toX < 6; toX++)
				if (this.isValidMove(board, x, y, toX, toY))
					this.addMove(x, y, toX, toY, depth);
	}

	/**
	 * Scans the rows 0 to 2 palace; isValidMove case 5 keeps the one-step diagonals.
	 */
	void addAdvisorMoves(byte[][] board, int y, int x, int depth) {
		int toY;
		for (toY = 0; toY < 3; toY++)
			for (int toX = 3; toX < 6; toX++)
				if (this.isValidMove(board, x, y, toX, toY))
					this.addMove(x, y, toX, toY, depth);
	}

	/**
	 * Tries the four two-step diagonals, checking bounds before isValidMove so it never indexes
	 * off the board. isValidMove then rejects a blocked midpoint and, by piece code, the far side
	 * of the row 4/5 boundary.
	 */
	void addElephantMoves(byte[][] board, int y, int x, int depth) {
		int toX = x + 2;
		int toY = y + 2;
		if (toX < 9 && toY < 10 && this.isValidMove(board, x, y, toX, toY))
			this.addMove(x, y, toX, toY, depth);
		toX = x + 2;
		toY = y - 2;
		if (toX < 9 && toY >= 0 && this.isValidMove(board, x, y, toX, toY))
			this.addMove(x, y, toX, toY, depth);
		toX = x - 2;
		toY = y + 2;
		if (toX >= 0 && toY < 10 && this.isValidMove(board, x, y, toX, toY))
			this.addMove(x, y, toX, toY, depth);
		toX = x - 2;
		toY = y - 2;
		if (toX >= 0 && toY >= 0 && this.isValidMove(board, x, y, toX, toY))
			this.addMove(x, y, toX, toY, depth);
	}

	/**
	 * Tries the eight L-shaped targets with bounds checked first; isValidMove rejects a target
	 * whose leg square, next to the horse along the two-square direction, is occupied.
	 */
	void addHorseMoves(byte[][] board, int y, int x, int depth) {
		int toX = x + 2;
		int toY = y + 1;
		if (toX < 9 && toY < 10 && this.isValidMove(board, x, y, toX, toY))
			this.addMove(x, y, toX, toY, depth);
		toX = x + 2;
		toY = y - 1;
		if (toX < 9 && toY >= 0 && this.isValidMove(board, x, y, toX, toY))
			this.addMove(x, y, toX, toY, depth);
		toX = x - 2;
		toY = y + 1;
		if (toX >= 0 && toY < 10 && this.isValidMove(board, x, y, toX, toY))
			this.addMove(x, y, toX, toY, depth);
		toX = x - 2;
		toY = y - 1;
		if (toX >= 0 && toY >= 0 && this.isValidMove(board, x, y, toX, toY))
			this.addMove(x, y, toX, toY, depth);
		toX = x + 1;
		toY = y + 2;
		if (toX < 9 && toY < 10 && this.isValidMove(board, x, y, toX, toY))
			this.addMove(x, y, toX, toY, depth);
		toX = x - 1;
		toY = y + 2;
		if (toX >= 0 && toY < 10 && this.isValidMove(board, x, y, toX, toY))
			this.addMove(x, y, toX, toY, depth);
		toX = x + 1;
		toY = y - 2;
		if (toX < 9 && toY >= 0 && this.isValidMove(board, x, y, toX, toY))
			this.addMove(x, y, toX, toY, depth);
		toX = x - 1;
		toY = y - 2;
		if (toX >= 0 && toY >= 0 && this.isValidMove(board, x, y, toX, toY))
			this.addMove(x, y, toX, toY, depth);
	}

	/**
	 * Code 14 moves toward smaller y, and sideways steps are added only once y is below 5. At y=6
	 * only (x,5) is tried, while at y=4 (x,3), (x+1,4) and (x-1,4) are tried. Targets are filtered
	 * by BoardRules.isSameGroup alone.
	 */
	void addSoldierMovesBeforeRiver(byte[][] board, int y, int x, int depth) {
		byte piece = board[y][x];
		int n = y - 1;
		int n2 = x;
		if (n >= 0 && !BoardRules.isSameGroup(piece, board[n][n2]))
			this.addMove(x, y, n2, n, depth);
		if (y < 5) {
			n = y;
			n2 = x + 1;
			if (n2 < 9)
				if (!BoardRules.isSameGroup(piece, board[n][n2]))
					this.addMove(x, y, n2, n, depth);
			n = y;
			n2 = x - 1;
			if (n2 >= 0)
				if (!BoardRules.isSameGroup(piece, board[n][n2]))
					this.addMove(x, y, n2, n, depth);
		}
	}

	/**
	 * Mirror of the code-14 generator for code 7: forward is larger y, and sideways steps open
	 * once y exceeds 4.
	 */
	void addSoldierMovesAfterRiver(byte[][] board, int y, int x, int depth) {
		byte piece = board[y][x];
		int n = y + 1;
		int n2 = x;
		if (n < 10)
			if (!BoardRules.isSameGroup(piece, board[n][n2]))
				this.addMove(x, y, n2, n, depth);
		if (y > 4) {
			n = y;
			n2 = x + 1;
			if (n2 < 9)
				if (!BoardRules.isSameGroup(piece, board[n][n2]))
					this.addMove(x, y, n2, n, depth);
			n = y;
			n2 = x - 1;
			if (n2 >= 0)
				if (!BoardRules.isSameGroup(piece, board[n][n2]))
					this.addMove(x, y, n2, n, depth);
		}
	}

	/**
	 * Each ray slides through empty squares and stops at the first piece, which is added as a
	 * capture when it is outside the rook's group.
	 */
	void addRookMoves(byte[][] board, int y, int x, int depth) {
		byte rookPieceType = board[y][x];
		int toX = x + 1;
		int toY = y;
		// Rays run right, left, toward larger y, then toward smaller y, each ending at the board
		// edge when no piece is met.
		while (toX < 9)
			if (0 == board[toY][toX]) {
				this.addMove(x, y, toX, toY, depth);
				++toX;
			} else {
				if (!BoardRules.isSameGroup(rookPieceType, board[toY][toX]))
					this.addMove(x, y, toX, toY, depth);
				break;
			}
		toX = x - 1;
		toY = y;
		while (toX >= 0) {
			if (0 == board[toY][toX]) {
				this.addMove(x, y, toX, toY, depth);
				--toX;
				continue;
			}
			if (!BoardRules.isSameGroup(rookPieceType, board[toY][toX]))
				this.addMove(x, y, toX, toY, depth);
			break;
		}
		toX = x;
		toY = y + 1;
		while (toY < 10) {
			if (0 == board[toY][toX]) {
				this.addMove(x, y, toX, toY, depth);
				++toY;
				continue;
			}
			if (!BoardRules.isSameGroup(rookPieceType, board[toY][toX]))
				this.addMove(x, y, toX, toY, depth);
			break;
		}
		toX = x;
		toY = y - 1;
		while (toY >= 0) {
			if (0 == board[toY][toX]) {
				this.addMove(x, y, toX, toY, depth);
				--toY;
				continue;
			}
			if (!BoardRules.isSameGroup(rookPieceType, board[toY][toX]))
				this.addMove(x, y, toX, toY, depth);
			break;
		}
	}

	/**
	 * Each ray adds empty squares until the first piece, which becomes the screen. After it, empty
	 * squares are skipped and the next piece ends the ray, added only when outside the cannon's
	 * group. For a cannon at x=0 with pieces at x=3 and x=6, the right ray adds x=1 and x=2,
	 * screens at 3, skips 4 and 5 and tries 6.
	 */
	void addCannonMoves(byte[][] board, int y, int x, int depth) {
		byte pieceType = board[y][x];
		boolean screenRight = false;
		int n = y;
		int n2 = x + 1;
		while (n2 < 9) {
			if (0 == board[n][n2]) {
				if (!screenRight)
					this.addMove(x, y, n2, n, depth);
			} else {
				if (screenRight) {
					if (!BoardRules.isSameGroup(pieceType, board[n][n2]))
						this.addMove(x, y, n2, n, depth);
					break;
				}
				screenRight = true;
			}
			++n2;
		}
		boolean screenLeft = false;
		n = y;
		n2 = x - 1;
		while (n2 >= 0) {
			if (0 == board[n][n2]) {
				if (!screenLeft)
					this.addMove(x, y, n2, n, depth);
			} else {
				if (screenLeft) {
					if (!BoardRules.isSameGroup(pieceType, board[n][n2]))
						this.addMove(x, y, n2, n, depth);
					break;
				}
				screenLeft = true;
			}
			--n2;
		}
		boolean screenDown = false;
		int n3 = y + 1;
		int n4 = x;
		while (n3 < 10) {
			if (0 == board[n3][n4]) {
				if (!screenDown)
					this.addMove(x, y, n4, n3, depth);
			} else {
				if (screenDown) {
					if (!BoardRules.isSameGroup(pieceType, board[n3][n4]))
						this.addMove(x, y, n4, n3, depth);
					break;
				}
				screenDown = true;
			}
			++n3;
		}
		boolean screenUp = false;
		n3 = y - 1;
		n4 = x;
		while (n3 >= 0) {
			if (0 == board[n3][n4]) {
				if (!screenUp)
					this.addMove(x, y, n4, n3, depth);
			} else {
				if (screenUp) {
					if (!BoardRules.isSameGroup(pieceType, board[n3][n4]))
						this.addMove(x, y, n4, n3, depth);
					break;
				}
				screenUp = true;
			}
			--n3;
		}
	}

	/**
	 * The same square or a same-group destination is refused, then the source code's case checks
	 * shape, range and blocking squares. Coordinates are not bounds-checked, so callers pass
	 * on-board squares; an empty or unknown source code gives false.
	 */
	public boolean isValidMove(byte[][] board, int fX, int fY, int tX, int tY) {
		if (fY == tY && fX == tX)
			return false;
		byte srcPieceType = board[fY][fX];
		byte dstPieceType = board[tY][tX];
		if (BoardRules.isSameGroup(srcPieceType, dstPieceType))
			return false;
		switch (srcPieceType) {
		case 1:
			// Capturing the opposing general along an open column is checked before the palace
			// limits, so it is the only way this piece reaches a square outside rows 0 to 2.
			if (dstPieceType == 8) {
				if (fX != tX)
					return false;
				for (int i = fY + 1; i < tY; ++i)
					if (board[i][fX] != 0)
						return false;
				break;
			}
			if (tY > 2)
				return false;
			if (tX > 5)
				return false;
			if (tX < 3)
				return false;
			// One orthogonal step: the distance sum must be 1, since the same-square case was
			// already refused.
			if (BoardRules.abs(fY - tY) + BoardRules.abs(tX - fX) > 1)
				return false;
			break;

		case 2:
		case 9:
			// The move must stay on one row or column, and only squares strictly between the two
			// ends are checked.
			if (fY != tY && fX != tX)
				return false;
			if (fY == tY) {
				if (fX < tX) {
					for (int i = fX + 1; i < tX; ++i)
						if (board[fY][i] != 0)
							return false;
					break;
				}
				for (int i = tX + 1; i < fX; ++i)
					if (board[fY][i] != 0)
						return false;
				break;
			} else {
				if (fY < tY) {
					for (int i = fY + 1; i < tY; ++i)
						if (board[i][fX] != 0)
							return false;
					break;
				}
				for (int i = tY + 1; i < fY; ++i)
					if (board[i][fX] != 0)
						return false;
				break;
			}

		case 3:
		case 10:
			// Only offsets of 1 and 2 or 2 and 1 pass; then the leg is located, so from (1,0) to
			// (2,2) the leg is (1,1) and must be empty.
			if (BoardRules.abs(tX - fX) == 1) {
				if (BoardRules.abs(tY - fY) != 2)
					return false;
			} else {
				if (BoardRules.abs(tX - fX) != 2)
					return false;
				if (BoardRules.abs(tY - fY) != 1)
					return false;
			}
			int tabY = 0;
			int tabX = 0;
			if (tX - fX == 2) {
				tabX = fX + 1;
				tabY = fY;
			} else if (fX - tX == 2) {
				tabX = fX - 1;
				tabY = fY;
			} else if (tY - fY == 2) {
				tabX = fX;
				tabY = fY + 1;
			} else if (fY - tY == 2) {
				tabX = fX;
				tabY = fY - 1;
			} else
				return false;
			if (board[tabY][tabX] != 0)
				return false;
			break;

		case 4:
		case 11:
			if (fY != tY && fX != tX)
				return false;
			// n counts pieces strictly between the squares: a move to an empty square needs none
			// and a capture needs exactly one. From x=0 to x=5 on a row with one piece at x=3 and
			// an enemy at x=5, n is 1 and the move passes.
			int n = 0;
			if (board[tY][tX] == 0) {
				if (fY == tY) {
					if (fX < tX) {
						for (int i = fX + 1; i < tX; ++i)
							if (board[fY][i] != 0)
								return false;
						break;
					}
					for (int i = tX + 1; i < fX; ++i)
						if (board[fY][i] != 0)
							return false;
					break;
				} else {
					if (fY < tY) {
						for (int i = fY + 1; i < tY; ++i)
							if (board[i][fX] != 0)
								return false;
						break;
					}
					for (int i = tY + 1; i < fY; ++i)
						if (board[i][fX] != 0)
							return false;
					break;
				}
			} else if (fY == tY) {
				if (fX < tX) {
					for (int i = fX + 1; i < tX; ++i)
						if (board[fY][i] != 0)
							++n;
					if (n != 1)
						return false;
					break;
				}
				for (int i = tX + 1; i < fX; ++i)
					if (board[fY][i] != 0)
						++n;
				if (n != 1)
					return false;
				break;
			} else {
				if (fY < tY) {
					for (int i = fY + 1; i < tY; ++i)
						if (board[i][fX] != 0)
							++n;
					if (n != 1)
						return false;
					break;
				}
				for (int i = tY + 1; i < fY; ++i)
					if (board[i][fX] != 0)
						++n;
				if (n != 1)
					return false;
				break;
			}

		// Exactly one diagonal step, ending within rows 0 to 2 and columns 3 to 5.
		case 5:
			if (tY > 2)
				return false;
			if (tX > 5)
				return false;
			if (tX < 3)
				return false;
			if (BoardRules.abs(fY - tY) != 1)
				return false;
			if (BoardRules.abs(tX - fX) != 1)
				return false;
			break;

		// Stays on rows 0 to 4 and needs an empty midpoint; from (2,0) to (4,2) the midpoint is
		// (3,1).
		case 6:
			if (tY > 4)
				return false;
			if (BoardRules.abs(fX - tX) != 2)
				return false;
			if (BoardRules.abs(fY - tY) != 2)
				return false;
			if (board[(fY + tY) / 2][(fX + tX) / 2] != 0)
				return false;
			break;

		// Never toward smaller y, and no sideways step while fY is below 5; since tY is at least
		// fY, the sum limits the move to one square.
		case 7:
			if (tY < fY)
				return false;
			if (fY < 5 && fY == tY)
				return false;
			if (tY - fY + BoardRules.abs(tX - fX) > 1)
				return false;
			break;

		case 8:
			if (dstPieceType == 1) {
				if (fX != tX)
					return false;
				for (int i = fY - 1; i > tY; --i)
					if (board[i][fX] != 0)
						return false;
				break;
			}
			// Palace limits for code 8: rows 7 to 9, columns 3 to 5, one orthogonal step.
			if (tY < 7)
				return false;
			if (tX > 5)
				return false;
			if (tX < 3)
				return false;
			if (BoardRules.abs(fY - tY) + BoardRules.abs(tX - fX) > 1)
				return false;
			break;

		case 12:
			if (tY < 7)
				return false;
			if (tX > 5)
				return false;
			if (tX < 3)
				return false;
			if (BoardRules.abs(fY - tY) != 1)
				return false;
			if (BoardRules.abs(tX - fX) != 1)
				return false;
			break;

		// Mirror of code 6, confined to rows 5 to 9.
		case 13:
			if (tY < 5)
				return false;
			if (BoardRules.abs(fX - tX) != 2)
				return false;
			if (BoardRules.abs(fY - tY) != 2)
				return false;
			if (board[(fY + tY) / 2][(fX + tX) / 2] != 0)
				return false;
			break;

		// Mirror of code 7, moving toward smaller y; sideways is refused while fY is above 4.
		case 14:
			if (tY > fY)
				return false;
			if (fY > 4 && fY == tY)
				return false;
			if (fY - tY + BoardRules.abs(tX - fX) > 1)
				return false;
			break;

		default:
			return false;
		}
		return true;
	}
}
