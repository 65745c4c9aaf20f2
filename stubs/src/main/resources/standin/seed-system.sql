-- Seed data of the backend stand-in: dates, transactions, menu, products.

-- Transactions of the screens (module 1, codes 200..299)
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('1', 200, 1, 'GENERAR FECHAS CONTABLES', 'pages/general/generateAccountingDate.xhtml', 'N'),
  ('1', 201, 1, 'CAMBIO DE FECHA CONTABLE', 'pages/general/changeAccoDateController.xhtml', 'Y'),
  ('1', 202, 1, 'DIAS NO CONTABLES', 'pages/general/tgeneNotAccountingDay.xhtml', 'Y'),
  ('1', 210, 1, 'TRANSACCIONES', 'pages/general/transaction.xhtml', 'Y'),
  ('1', 211, 1, 'PROCESOS DE TRANSACCION', 'pages/general/transactionProcess.xhtml', 'N'),
  ('1', 212, 1, 'REPORTES DE TRANSACCION', 'pages/general/transactionReport.xhtml', 'N'),
  ('1', 213, 1, 'CONSULTAS DE TRANSACCION', 'pages/general/query.xhtml', 'N'),
  ('1', 214, 1, 'PROCESOS', 'pages/general/process.xhtml', 'Y'),
  ('1', 215, 1, 'SERVICIOS', 'pages/general/services.xhtml', 'Y'),
  ('1', 220, 1, 'MENU', 'pages/general/menu.xhtml', 'Y'),
  ('1', 230, 1, 'MODULOS', 'pages/general/module.xhtml', 'Y'),
  ('1', 231, 1, 'PRODUCTOS', 'pages/general/productDefinition.xhtml', 'N'),
  ('1', 240, 1, 'CARGOS', 'pages/general/chargesDefinition.xhtml', 'N'),
  ('1', 241, 1, 'GRUPOS DE CARGOS', 'pages/general/chargesGroup.xhtml', 'Y'),
  ('1', 242, 1, 'TIPOS DE SALDO', 'pages/general/balanceType.xhtml', 'Y'),
  ('1', 243, 1, 'GRUPOS DE SALDO', 'pages/general/balanceGroup.xhtml', 'Y'),
  ('1', 244, 1, 'ESTADOS DE CUENTA', 'pages/general/accountStatus.xhtml', 'Y'),
  ('1', 290, 1, 'PRUEBA DEL MENU UNO', 'pages/general/module.xhtml', 'Y'),
  ('1', 291, 1, 'PRUEBA DEL MENU DOS', 'pages/general/balanceGroup.xhtml', 'Y');

-- Menu 1, level 3 with one sub-level per group of screens
INSERT INTO TgeneMenuLevel (menucode, levelcode, presentationorder) VALUES (1, 3, 3);
INSERT INTO TgeneMenuLevelDesc (menucode, levelcode, languagecode, description) VALUES (1, 3, 'ES',
  'SISTEMA Y PRODUCTOS');
INSERT INTO TgeneMenuSubLevel (menucode, levelcode, sublevel, presentationorder) VALUES (1, 3, 1, 1), (1, 3, 2, 2),
  (1, 3, 3, 3), (1, 3, 4, 4);
INSERT INTO TgeneMenuSubLevelDesc (menucode, levelcode, sublevel, languagecode, description) VALUES
  (1, 3, 1, 'ES', 'FECHAS CONTABLES'), (1, 3, 2, 'ES', 'TRANSACCIONES Y PROCESOS'),
  (1, 3, 3, 'ES', 'PRODUCTOS'), (1, 3, 4, 'ES', 'CARGOS Y SALDOS');
INSERT INTO TgeneMenuSubLevelTran (menucode, levelcode, sublevel, transactionmodule, transactioncode,
  transactionversion, presentationorder) VALUES
  (1, 3, 1, '1', 200, 1, 1), (1, 3, 1, '1', 201, 1, 2), (1, 3, 1, '1', 202, 1, 3),
  (1, 3, 2, '1', 210, 1, 1), (1, 3, 2, '1', 211, 1, 2), (1, 3, 2, '1', 212, 1, 3), (1, 3, 2, '1', 213, 1, 4),
  (1, 3, 2, '1', 214, 1, 5), (1, 3, 2, '1', 215, 1, 6),
  (1, 3, 3, '1', 230, 1, 1), (1, 3, 3, '1', 231, 1, 2),
  (1, 3, 4, '1', 240, 1, 1), (1, 3, 4, '1', 241, 1, 2), (1, 3, 4, '1', 242, 1, 3), (1, 3, 4, '1', 243, 1, 4),
  (1, 3, 4, '1', 244, 1, 5);
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 3, '1', 220, 1, 1);

-- Catalogs the screens read: months of the calendar, process types, charge groups
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('MONTHS', 'MESES'), ('PROCESSTYPE', 'TIPOS DE PROCESO'),
  ('CHARGES', 'GRUPOS DE CARGOS');
MERGE INTO TgeneCatalogDetail (catalogcode, catalog, description) KEY (catalogcode, catalog) VALUES
  ('MONTHS', '01', 'ENERO'), ('MONTHS', '02', 'FEBRERO'), ('MONTHS', '03', 'MARZO'), ('MONTHS', '04', 'ABRIL'),
  ('MONTHS', '05', 'MAYO'), ('MONTHS', '06', 'JUNIO'), ('MONTHS', '07', 'JULIO'), ('MONTHS', '08', 'AGOSTO'),
  ('MONTHS', '09', 'SEPTIEMBRE'), ('MONTHS', '10', 'OCTUBRE'), ('MONTHS', '11', 'NOVIEMBRE'),
  ('MONTHS', '12', 'DICIEMBRE'),
  ('PROCESSTYPE', 'TRANSACTION', 'PROCESO DE TRANSACCION'), ('PROCESSTYPE', 'REPORT', 'REPORTE'),
  ('PROCESSTYPE', 'QUERY', 'CONSULTA'),
  ('CHARGES', 'COM', 'COMISIONES'), ('CHARGES', 'TAS', 'TASAS');
MERGE INTO TgeneCurrency (pk, description) KEY (pk) VALUES ('USD', 'DOLAR DE LOS ESTADOS UNIDOS');

-- Non-accounting days: new year and christmas
INSERT INTO TgeneNotAccountingDay (catalog, day, catalogcode) VALUES ('01', 1, 'MONTHS'), ('12', 25, 'MONTHS');

-- Processes, modules, products and balances
INSERT INTO TgeneProcess (processcode, catalogtypeprocess, catalogcodetypeprocess, description, shortdesc) VALUES
  ('PRC-VALIDA', 'TRANSACTION', 'PROCESSTYPE', 'VALIDACION DE LA TRANSACCION', 'VALIDACION'),
  ('PRC-NOTIFICA', 'TRANSACTION', 'PROCESSTYPE', 'NOTIFICACION AL USUARIO', 'NOTIFICACION'),
  ('RPT-DIARIO', 'REPORT', 'PROCESSTYPE', 'REPORTE DIARIO DE LA TRANSACCION', 'REPORTE DIARIO'),
  ('QRY-SALDOS', 'QUERY', 'PROCESSTYPE', 'CONSULTA DE SALDOS', 'SALDOS');
INSERT INTO TgeneServices (pk, automatic) VALUES ('CIERRE', 'Y');
INSERT INTO TgeneModule (pk, description) VALUES ('1', 'GENERAL'), ('30', 'CONTROL DE ARMAS');
INSERT INTO TgeneProduct (modulecode, productcode) VALUES ('30', 'PER');
INSERT INTO TgeneSubProduct (modulecode, productcode, subproductcode, description) VALUES
  ('30', 'PER', 'POR', 'PERMISO DE PORTE');
INSERT INTO TgeneBalanceGroup (pk, description) VALUES ('CAR', 'CARGOS');
INSERT INTO TgeneBalanceType (balancetype, balancegroup, balancecategory, modulecode) VALUES
  ('TASAPERMISO', 'CAR', 'CHARGES', '30'), ('TASAINSPECCION', 'CAR', 'CHARGES', '30');
INSERT INTO TgeneAccountStatus (catalogcode, modulecode, description, isaccountstatus) VALUES
  ('ACT', '30', 'ACTIVA', 'Y');

-- Branches whose accounting dates the date screens generate
MERGE INTO TgeneBranch (companycode, branchcode, description) KEY (companycode, branchcode) VALUES
  (1, 91, 'SUCURSAL NORTE'), (1, 92, 'SUCURSAL SUR');
